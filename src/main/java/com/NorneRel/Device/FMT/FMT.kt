package com.NorneRel.Device.FMT

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.NorneRel.Device.Device
import com.NorneRel.Device.FMT.ui.FMTActivity
import com.NorneRel.R
import com.NorneRel.Zone
import com.NorneRel.ZoneContentsActivity
import java.io.Serializable

/**
 * FMT is a Device whose list row uses the regular Roboto font and whose tap opens FMTActivity.
 */
class FMT : Device {
    private var id = 0

    constructor(device: Device) : super(device)
    /**
     * The id is kept only on this object; the copy placed in the intent is built from the device
     * alone.
     */
    constructor(id: Int, device: Device) : this(device) {
        this.id = id
    }

    //overwrite the base class function "toDeviceActivity"
    override fun toDeviceActivity(mContext: Context?, mActivity: ZoneContentsActivity?, zone: Zone?) {
        //Create and start an intent to the FMTActivity class.
        mActivity!!.startActivity(Intent(mContext, FMTActivity::class.java).apply {
            // Device(this@FMT) builds a plain Device from this FMT, so the receiver gets the base
            // type. The key strings must match the ones FMTActivity reads.
            putExtra("Device", Device(this@FMT) as Serializable)
            putExtra("Zone", zone as Serializable?)
            putExtra("Connect type", isConnected)
        })
    }
    

    override fun showInAdapter(mContext: Context?, adapterView: View?) {
        //Let the base class perform basic adapter functions
        super.showInAdapter(mContext, adapterView)

        //Find and save the pointer to the views in the provided layout
        val typeView = adapterView!!.findViewById<TextView>(R.id.type)
        val descriptionView = adapterView.findViewById<TextView>(R.id.description)


        // The font asset is loaded again each time a row is bound.
        val typeface: Typeface= Typeface.createFromAsset(mContext!!.assets, "fonts/Roboto-Regular.ttf")

        //Apply the regular font to both text views
        typeView.typeface = typeface
        descriptionView.typeface = typeface
    }
}
