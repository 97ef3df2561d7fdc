package seltevio.watan.ui.filter

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import seltevio.watan.R
import seltevio.watan.model.ContactFilter
import seltevio.watan.model.Service
import seltevio.watan.ui.search.SearchViewModel
import kotlin.jvm.internal.Ref
import unnamed.BaseActivity
import unnamed.ClickHandler
import unnamed.ClickHandler2
import unnamed.FilterServiceClickListener
import unnamed.ServiceDialog
import unnamed.TaskDispatcher

/**
 * The search tab's screen as an activity: it searches as the query is submitted, shows the results
 * through TaskDispatcher 0 (priority grid and "show more" grid), and a result tap opens the service
 * card or, under the held contact filter, that contact.
 */
class FilterActivity : BaseActivity() {

    /**
     * viewModels returns a Lazy, and .value builds the view model on first use through
     * BaseActivity's factory.
     */
    val viewModel = viewModels<SearchViewModel>()

    /** The contact filter the results are opened with; none picks the card. */
    val contactFilter = Ref.ObjectRef<ContactFilter?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_search2)
        findViewById<View>(R.id.button_show_more).setOnClickListener(ClickHandler2(this, 1))
        // The close icon starts hidden in the layout, so it is shown here before it is wired to
        // ClickHandler kind 4.
        findViewById<View>(R.id.imageview_close).visibility = View.VISIBLE
        findViewById<View>(R.id.imageview_close).setOnClickListener(ClickHandler(this, 4))
        findViewById<SearchView>(R.id.searchview).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Each submit observes a new LiveData. TaskDispatcher 0 gets the shared
                // contactFilter ref, so a filter set later still applies. A null query becomes the
                // text "null".
                viewModel.value.search(query.toString(), "").observe(this@FilterActivity, TaskDispatcher(0, this@FilterActivity, contactFilter))
                // Returning false leaves SearchView's default submit handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean = false
        })
    }

    fun dismissLoading() = loadingMainDialog.dismiss()

    /** Counts a contact of the service as opened (services-counters/clicks). */
    fun sendCounterClick(serviceId: Int, type: String) = viewModel.value.sendCounterClick(serviceId, type).observe(this) {}

    fun showServiceDialog(service: Service) {
        // serviceId!! throws when the service has no id. The visit is recorded before the card is
        // shown.
        viewModel.value.checkVisit(service.serviceId!!.toInt()).observe(this) {}
        ServiceDialog(this, service, FilterServiceClickListener(this)).show()
    }
}
