/*
 * Shows a long toast confirming that an item was added to or removed from favourites, once a
 * Resource passed to onChanged reports SUCCESS. The screen code picks how context is cast: 0 as
 * ActivitiesActivity, 1 as FilterActivity, and any other value as SearchFragment2. The action flag
 * picks the added or the removed message.
 */
package unnamed

import android.widget.Toast
import seltevio.watan.R
import seltevio.watan.ui.activities.ActivitiesActivity
import seltevio.watan.ui.filter.FilterActivity
import seltevio.watan.ui.search.SearchFragment2

/**
 * FavoriteToastListener
 * Shows a toast once adding to or removing from favourites succeeded.
 */

class FavoriteToastListener(val screen : Int,val context : Any, val action : Boolean) : Callback {

    /**
     * value must be a Resource or the cast throws; a status other than SUCCESS shows nothing.
     */
    override fun onChanged(value: Any?) {
        when(screen){
            0->{
                // context must match screen; a mismatched pair throws ClassCastException here.
                var activity = context as ActivitiesActivity
                var data = value as  Resource<*>
                if(data.status == Status.SUCCESS){
                    if(action){
                        Toast.makeText(activity,activity.getString(R.string.added_to_fav),Toast.LENGTH_LONG).show()
                    }else{
                        Toast.makeText(activity,activity.getString(R.string.removed_from_fav),Toast.LENGTH_LONG).show()
                    }
                }


            }

            1->{
                var activity = context as FilterActivity
                var data = value as  Resource<*>
                if(data.status == Status.SUCCESS){
                    if(action){
                        Toast.makeText(activity,activity.getString(R.string.added_to_fav),Toast.LENGTH_LONG).show()
                    }else{
                        Toast.makeText(activity,activity.getString(R.string.removed_from_fav),Toast.LENGTH_LONG).show()
                    }
                }


            }

            else->{
                // A fragment is not a Context, so the toast uses requireContext(), which throws if
                // the fragment is not attached.
                var activity = context as SearchFragment2
                var data = value as  Resource<*>
                if(data.status == Status.SUCCESS){
                    if(action){
                        Toast.makeText(activity.requireContext(),activity.getString(R.string.added_to_fav),Toast.LENGTH_LONG).show()
                    }else{
                        Toast.makeText(activity.requireContext(),activity.getString(R.string.removed_from_fav),Toast.LENGTH_LONG).show()
                    }
                }

            }


        } 
        
    }


}
