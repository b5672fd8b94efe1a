/*
 * Builds a device-state request for a LogFire device: convertDeviceMake turns the make into a
 * device code, then state, padded burner level and a timestamp go into a fixed-layout body.
 * Tab-separated zone location and coordinates follow, and the URL-encoded body goes into a query
 * string that is printed. For other devices only the code is printed.
 */
package com.torvoto.commands;

import com.NorneRel.Device.Device;
import com.NorneRel.Device.LogFire;
import com.NorneRel.Zone;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CloudCommands {

	public static void saveToCloud(Zone igloo,Device booster){
		Device device=booster;
		String dCode=convertDeviceMake(device.getDeviceMake());
		System.out.println(dCode);
		
		//convert Date to proper format
		Date dateObj = new Date();
		SimpleDateFormat df=new SimpleDateFormat("ddMMyyyyHHmma");
		
		DecimalFormat latlog=new DecimalFormat();
		latlog.setMaximumFractionDigits(8);
		// Min and max both eight, so 1.5 prints as 1.50000000.
		latlog.setMinimumFractionDigits(8);
		
		LogFire log=null;
		if(booster instanceof LogFire)
			log=(LogFire)booster;
		
		
		if(log!=null){
		String stat=null;
			System.out.println("Device state : "+booster.getState());
			// Any state other than exactly "Off" counts as on; both markers are three characters.
			if(booster.getState().equals("Off"))
				stat="_NO";
			else
				stat="YES";
			
			// left-pad the burner level to 3 digits
			String temp=""+log.getBurnerLevel();
			// Level 7 becomes "007"; three or more digits stay unchanged.
			if(temp.length()<3)
				for(int i=0,pad=3-temp.length();i<pad;i++)
					temp="0"+temp;
			
			String postBody="PWO"+stat+"TEM"+temp+
					"MIN009MAX035THM_NOFLM000FAN000AU1000AU2000CLD_NOHOO1234567TSTENAU"+df.format(dateObj);
			
			System.out.println("Temperature : "+temp);
			// When on, the last two padded digits plus X: "025" gives "25X".
			postBody+="TML"+(stat.equals("YES")?""+temp.charAt(1)+temp.charAt(2)+"X":"Off");
			
			postBody+="\t"+"Serial Number";
			postBody+="\t"+igloo.getLocation();
			postBody+="\t"+latlog.format(igloo.getLatitude());
			postBody+="\t"+latlog.format(igloo.getLongitude());
			postBody+="\t7.61728382\t7.60031414\t7.63293791\t0.00000000";
			
			String url="http://cloud.example/app/cgi-bin/s.php?"+"n=DState.ds&d="+dCode+"&c="+URLEncoder.encode(postBody)+"&t="+"YOUR_CLOUD_TOKEN";
			
			System.out.println("URL : "+url);
		}
	}

	public static String convertDeviceMake(String common){
		String cloud=null;
		//removing & and replacing - with 1 in common name
		cloud=common.replace("&", "");
		// "A&B-C" becomes "AB1C".
		cloud=cloud.replace('-', '1');
		return cloud;
	}
}
