/*
 * Expands a fixed-size hex dump into 7500 integer samples: characters 6 to 15035 are read as 15
 * blocks of 501 bytes, and each block gives 500 values. The input must be at least 15036
 * characters long, or substring throws.
 */
package com.belsavex.hdfecg.ecgdecode;

import com.belsavex.util.HexUtil;

import java.util.ArrayList;
import java.util.List;

public class EcgDecoder {

	/**
	 * Decode the ECG/EKG data.
	 *
	 * @param hexString
	 *            data
	 * @return null if data is empty, otherwise the decoded samples
	 */
	public static int[] decode(String hexString) {
		// 1. check data
		String data = hexString.substring(6,15036);
		int[] realData;
		if(data == null ||data.isEmpty()){
			return null;
		}
		ArrayList<Byte> array = HexUtil.hexStringToBytes(data);
		ArrayList<Integer> mixData = new ArrayList<Integer>();
		for (int i = 0; i < 15; i++) {
			List<Byte> subList = array.subList(i*501, i*501+501);
			for(int j =0;j<500;j++){
				if(j == 0){
					// Each block restarts from an absolute value built from its first two bytes,
					// so 0x01 0x2C gives 300.
					int first = (subList.get(j)&0xFF)<<8;
					mixData.add((subList.get(j+1)&0xFF) + first);
				}else if((subList.get(j+1)&0xFF) <128){//小于0x80,前一项+
					int lastValue = mixData.get(mixData.size()-1);
					int delta =subList.get(j+1)&0xFF ;
					mixData.add(lastValue + delta);
				}else {//大于0x80，前一项-
					int lastValue = mixData.get(mixData.size()-1);
					int delta = subList.get(j+1)&0xFF ;
					// A byte of 128 or more steps down by its value minus 128: from 1000, 0x85
					// (133) gives 1000 - 133 + 128 = 995, while 0x05 gives 1005.
					mixData.add(lastValue -delta +128);
				}
			}
		}
		realData = new int[mixData.size()];
		for(int i = 0;i<mixData.size();i++){
			realData[i] = mixData.get(i);
		}
		return realData;
	}

}
