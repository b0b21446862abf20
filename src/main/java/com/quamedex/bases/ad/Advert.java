/*
 * Holds one ad entry from the server JSON. parse insists on a fixed set of keys and returns null
 * if any is missing. compareTo orders entries by numeric weight, highest first, for the sorts in
 * AdParser.
 */
package com.quamedex.bases.ad;

import org.json.JSONObject;

public class Advert implements Comparable{

	public String adSlotId;
	
	/** 广告id */
	public String adId;
	
	/** 权重 */
	public String weight;
	
	/** 点击后继动模式 */
	public String interactiveMode;
	
	/** 广告类型 */
	public String type;
	
	public String content;
	
	/** 交互链接 */
	public String interactiveUrl;
	
	/** 广告名称 */
	public String name;
	
	/** 开始时间 */
	public String startTime;
	
	/** 结束时间 */
	public String endTime;
	
	/**  是否被激活 */
	public  boolean activated;

	public static Advert parse(JSONObject json) {
		if (null == json) return null;
		
		try{
			Advert obj = new Advert();
			obj.adSlotId = json.getString("asId");
			obj.adId = json.getString("adId");
			obj.weight = json.getString("weight");
			// required keys, values unused
			json.getString("skip");
			obj.interactiveMode = json.getString("interactiveMode");
			obj.type = json.getString("type");
			obj.content = json.getString("content");
			obj.interactiveUrl = json.getString("interactiveUrl");
			json.getString("updTime");
			obj.name = json.getString("name");
			json.getString("closeStt");
			obj.startTime = json.getString("startTime");
			obj.endTime = json.getString("endTime");
			json.getString("describe");
			// Only the string "1" marks the advert as activation-only; any other value or a
			// missing key means false.
			obj.activated="1".equals(json.optString("actStt"));
			
			return obj;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}

	public String getInteractiveUrl() {
		return interactiveUrl;
	}

	public String getInteractiveMode() {
		return interactiveMode;
	}

	@Override
	public int compareTo(Object o) {
		Advert other = (Advert) o;
		try{
			// Subtracting this weight from the other gives descending order: weights 3 and 7 sort
			// as 7, 3. If either weight is not numeric, the two compare as equal.
			return Integer.parseInt(other.weight) - Integer.parseInt(weight);
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public String toString() {
		return "Advert{" +
			"asId='" + adSlotId + '\'' +
			", adId='" + adId + '\'' +
			", weight='" + weight + '\'' +
			", interactiveMode='" + interactiveMode + '\'' +
			", interactiveUrl='" + interactiveUrl + '\'' +
			", type='" + type + '\'' +
			", name='" + name + '\'' +
			", startTime='" + startTime + '\'' +
			", endTime='" + endTime + '\'' +
			'}';
	}
}
