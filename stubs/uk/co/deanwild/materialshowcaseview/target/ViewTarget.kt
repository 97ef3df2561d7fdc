// Stand-in for MaterialShowcaseView's ViewTarget, which is not served here: the view a showcase step frames.
package uk.co.deanwild.materialshowcaseview.target

import android.view.View

class ViewTarget(val view: View)
