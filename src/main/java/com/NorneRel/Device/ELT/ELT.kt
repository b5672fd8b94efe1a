/*
 * Represents an ELT device in a zone's device list. Tapping it opens ELTActivity with the device,
 * the zone and the current connection state as intent extras. Its list row is drawn by the base
 * Device first, and then the type and description labels get a Roboto font.
 */
package com.NorneRel.Device.ELT

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.NorneRel.Device.Device
import com.NorneRel.Device.ELT.ui.ELTActivity
import com.NorneRel.R
import com.NorneRel.Zone
import com.NorneRel.ZoneContentsActivity
import java.io.Serializable

class ELT: Device {

    private var id = 0
    constructor(device: Device): super(device)

    constructor(id: Int, device: Device):this(device){this.id = id}

    override fun toDeviceActivity(mContext: Context?, mActivity: ZoneContentsActivity?, zone: Zone?) {
        val intent = Intent(mContext, ELTActivity::class.java)
        // The activity receives a plain Device copy rather than this ELT instance
        intent.putExtra("Device", Device(this) as Serializable)
        intent.putExtra("Zone", zone as Serializable?)
        // The receiving activity reads the value of isConnected() under the key "Connect type".
        intent.putExtra("Connect type", isConnected())

        // mActivity must not be null, or the !! throws before the activity starts.
        mActivity!!.startActivity(intent)
    }

    override fun showInAdapter(mContext: Context?, adapterView: View?) {
        // The base class fills the row first, so the font set below overrides any typeface it
        // applied.
        super.showInAdapter(mContext, adapterView)

        val type = adapterView!!.findViewById<TextView>(R.id.type)
        val description = adapterView.findViewById<TextView>(R.id.description)

        // Loads the font from the app's assets each time a row is shown. mContext must not be
        // null.
        val typeface = Typeface.createFromAsset(mContext!!.assets, "fonts/Roboto-Regular.ttf")

        type.typeface = typeface
        description.typeface = typeface
    }
}
