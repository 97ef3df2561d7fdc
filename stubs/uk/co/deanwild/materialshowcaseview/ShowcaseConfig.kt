// Stand-in for MaterialShowcaseView's ShowcaseConfig, which is not served here: only the members this app calls.
package uk.co.deanwild.materialshowcaseview

class ShowcaseConfig {
    /** Milliseconds to wait before each step shows. */
    var delay: Long = 0L
}
