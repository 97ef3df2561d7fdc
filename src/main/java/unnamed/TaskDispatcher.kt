/*
 * Routes three callback interfaces through one class, picking behaviour from its constructor
 * arguments. As a Callback, onResult uses kind to update either a FilterActivity (kind 0) or a
 * SearchFragment2 (any other kind) from a Resource's status. execute and apply ignore kind and
 * cast owner and payload directly. execute fetches from a SyncWorker's store, and apply loads
 * events from SQLite, tops them up across priorities and attaches their event_metadata rows. An
 * owner or payload of the wrong type for the entry point called throws ClassCastException.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.ContactFilter
import seltevio.watan.model.Service
import seltevio.watan.model.ServiceResponse
import seltevio.watan.ui.filter.FilterActivity
import seltevio.watan.ui.search.SearchFragment2
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import kotlin.jvm.internal.Ref

class TaskDispatcher(
	val kind: Int,
	val owner: Any,
	val payload: Any
) : Callback,
	SynchronizationGuard.CriticalSection<Any>,
	SqliteHelper.SqlRowHandler<Any, Any> {

	override fun onResult(value: Any?) {
		when (kind) {
			0 -> {
				val activity = owner as FilterActivity
				// The holder's element is read only when SUCCESS arrives, so the filter used is
				// whatever the holder contains at callback time, not at construction.
				val contactFilterHolder = payload as Ref.ObjectRef<*>
				val live = value as Resource<*>
				when (live.status) {
					Status.SUCCESS -> {
						val contactFilter = contactFilterHolder.element as ContactFilter?
						val results = (live.data!! as ServiceResponse).data
						val list1 = ArrayList<Service>()
						val list2 = ArrayList<Service>()
						// An exception anywhere in this block stops the grid setup at that point,
						// but the empty-state handling below still runs.
						try {
							// Priority "0" and "1" go to the main grid, everything else to the "show more" grid.
							for (s in results) {
								if (s.priority.equalsOptionalCase("0", false)
									|| s.priority.equalsOptionalCase("1", false)
								) {
									list1.add(s)
								} else {
									list2.add(s)
								}
							}
							// The show-more button appears only when at least one service falls
							// outside priorities "0" and "1".
							if (list2.size > 0) {
								activity.findViewById<Button>(R.id.button_show_more)
									.setVisibility(View.VISIBLE)
							} else {
								activity.findViewById<Button>(R.id.button_show_more)
									.setVisibility(View.GONE)
							}
							val layoutManager = GridLayoutManager(activity, 3)
							activity.findViewById<RecyclerView>(R.id.recyclerview_search)
								.setLayoutManager(layoutManager)
							// The two grids use different listener types over the same filter and
							// activity.
							val listener = ContactActionListener(contactFilter, activity)
							val adapter = SearchResultsAdapter(list1, listener)
							activity.findViewById<RecyclerView>(R.id.recyclerview_search)
								.setAdapter(adapter)
							val layoutManager2 = GridLayoutManager(activity, 3)
							activity.findViewById<RecyclerView>(R.id.recyclerview_search_more)
								.setLayoutManager(layoutManager2)
							val listener2 = ServiceOpener(contactFilter, activity)
							val adapter2 = ServiceAdapter(list2, listener2)
							activity.findViewById<RecyclerView>(R.id.recyclerview_search_more)
								.setAdapter(adapter2)
						} catch (e: Exception) {
						}
						// Empty results show textview_empty and hide the main grid and the
						// suggestion text; the show-more grid is not touched here.
						if (results.size == 0) {
							activity.findViewById<TextView>(R.id.textview_empty)
								.setVisibility(View.VISIBLE)
							activity.findViewById<RecyclerView>(R.id.recyclerview_search)
								.setVisibility(View.GONE)
							activity.findViewById<TextView>(R.id.textview_do_you_mean)
								.setVisibility(View.GONE)
						} else {
							activity.findViewById<TextView>(R.id.textview_empty)
								.setVisibility(View.GONE)
							activity.findViewById<RecyclerView>(R.id.recyclerview_search)
								.setVisibility(View.VISIBLE)
							activity.findViewById<TextView>(R.id.textview_do_you_mean)
								.setVisibility(View.VISIBLE)
							activity.findViewById<TextView>(R.id.textview_do_you_mean)
								.setVisibility(View.VISIBLE)
						}
						try {
							activity.dismissLoading()
						} catch (e: Exception) {
						}
					}
					Status.ERROR -> {
						try {
							activity.dismissLoading()
						} catch (e: Exception) {
						}
					}
					Status.LOADING -> {
						try {
							activity.loadingMainDialog.show()
						} catch (e: Exception) {
						}
					}
				}
			}
			else -> {
				// Unlike kind 0, the fragment builds its own result views through displayResults.
				val fragment = owner as SearchFragment2
				val filterHolder = payload as Ref.ObjectRef<*>
				val live = value as Resource<*>
				when (live.status) {
					Status.SUCCESS -> {
						val filter = filterHolder.element as ContactFilter?
						val results = (live.data!! as ServiceResponse).data
						fragment.displayResults(results, filter)
						try {
							fragment.loadingDialog.dismiss()
						} catch (e: Exception) {
						}
					}
					Status.ERROR -> {
						try {
							fragment.loadingDialog.dismiss()
						} catch (e: Exception) {
						}
					}
					Status.LOADING -> {
						try {
							fragment.loadingDialog.show()
						} catch (e: Exception) {
						}
					}
				}
			}
		}
	}

	/**
	 * Runs inside the synchronization guard and returns the store's fetch result unchanged.
	 */
	override fun execute(): Any {
		val worker = owner as SyncWorker
		val query = payload as EventQuery
		return worker.store.fetch(query)
	}

	override fun apply(value: Any): Any {
		val helper = owner as SqliteHelper
		val query = payload as EventQuery
		val db = value as SQLiteDatabase
		// The first query is for the query's own priority and is capped at the full budget.
		val rows = helper.queryRows(db, query, helper.config.maxCount())
		// If the primary priority didn't fill the budget, top-up from other priorities in declaration order.
		for (p in Priority.values()) {
			if (p == query.priority()) continue
			// Example: maxCount 10 and 4 primary rows give remaining 6 for the next priority; if
			// that returns 6, remaining becomes 0 and the loop stops.
			val remaining = helper.config.maxCount() - rows.size
			if (remaining <= 0) break
			rows.addAll(helper.queryRows(db, query.withPriority(p), remaining))
		}
		// Maps each event id to the metadata rows that DispatchingCallback collects from the
		// cursor.
		val tagRows = java.util.HashMap<Long, Set<SqliteHelper.CategoryRow>>()
		val sb = StringBuilder()
		// Ids are joined with commas, so ids 3, 7 and 9 give "event_id IN (3,7,9)".
		sb.append("event_id IN (")
		for (i in 0 until rows.size) {
			sb.append(rows[i].id())
			if (i < rows.size - 1) sb.append(',')
		}
		sb.append(')')
		val cursor = db.query(
			"event_metadata",
			arrayOf("event_id", "name", "value"),
			sb.toString(),
			null, null, null, null
		)
		SqliteHelper.withCursor(cursor, DispatchingCallback(tagRows, 12))
		val iter = rows.listIterator()
		while (iter.hasNext()) {
			val row = iter.next()
			// Rows with no metadata stay as they are.
			if (tagRows.containsKey(row.id()).not()) continue
			val builder = row.record().toBuilder()
			for (metadata in tagRows[row.id()]!!) {
				builder.addMetadata(metadata.key, metadata.value)
			}
			// set replaces the row in place, so the result keeps the order in which the queries
			// returned the rows.
			iter.set(ResolvedEvent(row.id(), row.query(), builder.build()))
		}
		return rows
	}
}
