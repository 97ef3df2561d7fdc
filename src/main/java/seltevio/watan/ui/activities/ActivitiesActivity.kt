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

import unnamed.ActivityAdapter
import unnamed.ActivityDiffCallback
import unnamed.BaseActivity
import unnamed.PrefsNameProvider

class ActivitiesActivity : BaseActivity() {

    private var mode = 1

    private val viewModel: ActivitiesViewModel by viewModels()

    private lateinit var adapter: ActivityAdapter

    private var isLoading = false

    private var isRefreshing = false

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
        mode = 1
        isLoading = false
        isRefreshing = false
        val linearLayoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The listener reaches the companion function, which needs this activity both for the view
        // model and as lifecycle owner.
        adapter = ActivityAdapter(object : ServiceActionListener {
            override fun onClick(serviceId: Int, method: String) {
                onCounterClick(this@ActivitiesActivity, serviceId, method)
            }

        }, ActivityDiffCallback())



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

        // The first page is always requested with 1, regardless of mode.
        viewModel.getActivities(1).observe(this
        ) { services ->
            when (services.status) {
                Status.SUCCESS -> {
                    adapter.stopLoading()
                    isLoading = false
                    isRefreshing = false
                    // false replaces the list; the scroll listener passes true to append the next
                    // page.
                    adapter.setList(services.data, false)
                }
                Status.LOADING -> {
                    adapter.startLoading()
                    // Clearing the list during the first load leaves only the loading indicator
                    // visible.
                    adapter.setList(arrayListOf())
                }
                Status.ERROR -> {
                    adapter.stopLoading()
                    isLoading = false
                    isRefreshing = false
                    adapter.notifyDataSetChanged()
                }
            }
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
                    // isLoading is cleared only by the observer registered in onCreate, so a
                    // further page request depends on that observer seeing a later SUCCESS or
                    // ERROR.
                    context.isLoading = true

                    // Each call adds a new observer tied to the activity lifecycle; earlier
                    // observers stay registered until it is destroyed.
                    context.viewModel.getActivities(context.mode)
                        .observe(context) { services ->
                            when (services.status) {
                                Status.SUCCESS -> {
                                    context.adapter.setList(services.data, true)
                                }
                                Status.LOADING -> {}
                                Status.ERROR -> {
                                    context.adapter.notifyDataSetChanged()
                                }
                            }
                        }


                }
                else {
                    // Reached only when the end of the list is not visible, so the top-of-list
                    // reload doesn't clash with loading the next page.
                    if (firstVisibleItemPosition == 0) {
                        context.isRefreshing = true
                        context.viewModel.getActivities(context.mode)
                            .observe(context ) { services ->
                                when (services.status) {
                                    Status.SUCCESS -> {
                                        context.adapter.setList(services.data, false)
                                    }
                                    Status.LOADING -> {}
                                    Status.ERROR -> {
                                        context.adapter.notifyDataSetChanged()
                                    }
                                }
                            }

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
