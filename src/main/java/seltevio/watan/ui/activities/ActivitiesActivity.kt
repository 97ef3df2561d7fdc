package seltevio.watan.ui.activities

import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.R
import seltevio.watan.base.Status
import seltevio.watan.ui.home.HomeViewModel

import unnamed.ActivityAdapter
import unnamed.ActivityDeleteListener
import unnamed.BaseActivity
import unnamed.CompositeCallback
import unnamed.DispatchingCallback
import unnamed.PrefsNameProvider

class ActivitiesActivity : BaseActivity() {

    var page = 1

    val viewModel: ActivitiesViewModel by viewModels()

    // deleteActivity/deleteActivities are HomeViewModel's.
    val homeViewModel: HomeViewModel by viewModels()

    lateinit var adapter: ActivityAdapter

    var isLoading = false

    var isRefreshing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activities)
        supportActionBar?.hide()


        val prefs = getSharedPreferences(PrefsNameProvider.prefsName(this), MODE_PRIVATE)
        val lang = prefs.getString("LANGUAGE", "")!!

        if (lang == "en") {
            findViewById<ImageView>(R.id.imageview_back).rotation = 180f
        }



        findViewById<ImageView>(R.id.imageview_back).setOnClickListener { finish() }

        // Reset on every onCreate so a recreated activity starts from a clean, non-loading state.
        page = 1
        isLoading = false
        isRefreshing = false
        val linearLayoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // A row reopens its service, search or link (ServiceActionListener.onOpen); its delete
        // button removes it (ActivityDeleteListener.onDelete).
        adapter = ActivityAdapter(ServiceActionListener(this), ActivityDeleteListener(this))



        findViewById<RecyclerView>(R.id.recyclerview_activities).apply {
            layoutManager = linearLayoutManager
            adapter = this@ActivitiesActivity.adapter
        }

        findViewById<RecyclerView>(R.id.recyclerview_activities).addOnScrollListener(
            ScrollListener(
                linearLayoutManager,
                this
            )
        )

        // The first page is requested with 1; the scroll listener asks for the pages after it.
        // The list is replaced, a load-more row added while pages remain (CompositeCallback kind 1).
        viewModel.getActivities(1).observe(this, CompositeCallback(this, 1))

        // Clear all: the emptied log comes back and replaces the list.
        findViewById<TextView>(R.id.textview_delete_all).setOnClickListener {
            homeViewModel.deleteActivities().observe(this, CompositeCallback(this, 1))
        }

        findViewById<TextView>(R.id.textview_title).typeface =
            Typeface.createFromAsset(
                assets,
                "fonts/CairoSemiBold600.ttf"
            )

    }


    // Loads more items at the end of the list and reloads when scrolled back to the top.
    class ScrollListener(
        private val layoutManager: LinearLayoutManager,
        private val context: ActivitiesActivity
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()


            // Either flag blocks new requests, so fast scroll events don't start duplicate loads.
            if ((!context.isLoading) && (!context.isRefreshing)) {

                // True once the last item is on screen, e.g. 5 visible from position 15 with 20
                // items.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    // isLoading is cleared when the next page arrives (DispatchingCallback kind 0,
                    // which appends it), so the page after it can then be requested, or when it
                    // fails, so it can be requested again.
                    context.isLoading = true

                    // Each call adds a new observer tied to the activity lifecycle; earlier
                    // observers stay registered until it is destroyed.
                    context.viewModel.getActivities(++context.page)
                        .observe(context, DispatchingCallback(context, 0))


                }
                else {
                    // Reached only when the end of the list is not visible, so the top-of-list
                    // reload doesn't clash with loading the next page.
                    if (firstVisibleItemPosition == 0) {
                        context.isRefreshing = true
                        context.page = 1
                        context.viewModel.getActivities(context.page)
                            .observe(context, CompositeCallback(context, 1))

                    }
                }
            }
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0

        fun onCounterClick(context: ActivitiesActivity, serviceId: Int, method: String) {

            // The empty observer is still needed: a LiveData result triggers no work until
            // something observes it.
            context.viewModel.sendCounterClick(serviceId, method).observe(context) { }


        }


    }
}
