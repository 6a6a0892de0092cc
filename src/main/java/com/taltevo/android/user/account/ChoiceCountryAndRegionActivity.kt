/*
 * Shows a list of phone regions read from a string array and returns the tapped one to the caller
 * as JSON. Callers start it through the companion helpers with a request code, and the picked
 * RegionCodeDTO comes back in onActivityResult, where SignUpActivity.pickedRegion parses it.
 */
package com.taltevo.android.user.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.taltevo.android.R
import com.taltevo.android.base.BaseActivity
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.region.RegionCodeDTO

/** Lists the phone regions; the picked one goes back as "region_json" (a RegionCodeDTO). */
class ChoiceCountryAndRegionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choice_country_and_region)
        // Each array entry must hold a name and a numeric code separated by '|', so "Hong
        // Kong|852" becomes ["Hong Kong", "852"]. The rows and the click handler index this same
        // list, so positions line up.
        val regions = resources.getStringArray(R.array.logon_regions).map { it.split('|') }
        val list = ActivityCompat.requireViewById<ListView>(this, R.id.lv_regions)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, regions.map { "${it[0]}  +${it[1]}" })
        list.setOnItemClickListener { _, _, position, _ ->
            val region = RegionCodeDTO()
            region.code = regions[position][1].toInt()
            // The display form is built from the array text, so "852" gives "+852", the same form
            // the region row label shows.
            region.regionCode = LoginUtils.getRegionCodeDisplay(regions[position][1], region.code).toString()
            setResult(RESULT_OK, Intent().putExtra("region_json", GsonHelper.toJson(region)))
            finish()
        }
    }

    companion object {
        @Suppress("DEPRECATION")
        fun actionActivityForResult(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.requireContext(), ChoiceCountryAndRegionActivity::class.java), requestCode)
        }

        @Suppress("DEPRECATION")
        fun actionActivityForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ChoiceCountryAndRegionActivity::class.java), requestCode)
        }
    }
}
