/*
 * Measures round-trip time to one host by running the system ping command and parsing its output,
 * then reports into a PingResult that several pingers can share. Under that object's lock, only an
 * average lower than the stored one wins, and the winner's host and the address ping printed go to
 * Configs.setHost, so concurrent runs keep the fastest host.
 */
package com.ellaza.android.maps.util;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;

class HostPinger implements Runnable {
    
    private final String host;
    private final PingResult result;
    private final SharedPreferences settings;
    private final int index;

    HostPinger(String host, PingResult result, SharedPreferences settings, int index) {
        this.host = host;
        this.result = result;
        this.settings = settings;
        this.index = index;
    }
    
    @Override
    public void run() {
        int total = 5;
        Process p = null;
        int validResult=0;
        double sumTime =0.0;
        String ip="";
        double avg;
        try {   
            p = Runtime.getRuntime().exec("ping -c "+total+" " + host.replace("http://", ""));
            BufferedReader in = new BufferedReader(new InputStreamReader( 
                                   p.getInputStream()),1024);
            // The first line ping prints is read and dropped; the loop then reads at most total
            // more lines.
            String line = in.readLine();
            int lineCount = 0;
            while(line != null && lineCount < total){
            	line = in.readLine();
            	DebugManager.println("Configs",line);

            	//统计平均时间
            	int timeBegin = line.indexOf("time=");
            	if(timeBegin>0){
            		int timeEnd   = line.indexOf("ms", timeBegin);
            		if(timeEnd>0){
            			// Skips the five characters of "time="; for "time=12.3 ms" the trimmed
            			// substring parses to 12.3.
            			timeBegin +=5; 
            			try {
                			sumTime += Double.parseDouble(line.substring(timeBegin,timeEnd).trim());
                			validResult++;
                		} catch (Exception e) {
                		}
            		}
            	}
            	int ipBegin = line.indexOf("from");
            	if(ipBegin>0){
            		int ipEnd   = line.indexOf(":", ipBegin);
            		if(ipEnd>0){
            			// Skips "from", so the text up to the next colon, trimmed, is the replying
            			// address.
            			ipBegin+=4;
            			try {
                			ip = line.substring(ipBegin,ipEnd).trim();
                		} catch (Exception e) {
                		}
                		
            		}
            		
            	}
            	
				lineCount++;
            }
            // A fresh PingResult holds 0.0, which no positive average undercuts, so the stored
            // average must start higher for any host to be recorded.
            if(validResult>2){//至少3个有效数值才更新与存储。
            	avg = sumTime/validResult;
            	synchronized (result) {
            	if(avg<result.getAverage()){
            		result.setAverage(avg);
            		Configs.setHost(host, ip, settings, index);
                    DebugManager.println("Configs", "imgCurrentHost="+Configs.imgCurrentHost+"; "+ip+"; Average="+avg+" ms");
            	}
            	}
            	
            }
        } catch (Exception e) {
        } finally {
        	try{
				if(p!=null){
					p.destroy();
				}
        	}
        	catch(Throwable th){}
		}
	}
}
