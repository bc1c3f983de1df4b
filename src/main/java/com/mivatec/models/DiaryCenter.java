/*
 * A lazily created singleton that caches Diary objects by remote id in insertion order and runs
 * Event queries, newest first. Each query turns every returned object into a parsed Diary and
 * passes the list to the callback. On failure it only prints the stack trace, so the callback is
 * not called. Query results are not added to the cache.
 */
package com.mivatec.models;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiaryCenter {
	
	private static DiaryCenter intsance;
	public static DiaryCenter instance(){
		if(intsance == null){
			intsance = new DiaryCenter();
		}
		return intsance;
	}
	
	
	private DiaryCenter(){
		
	}

	
	public Map<String  , Diary> values = new LinkedHashMap<String  , Diary>();
	
	public Diary getModel(String remoteId){
		return values.get(remoteId);
	}
	
	public Diary pushModel(Diary event){
		// Returns the diary that was stored under the same remote id, or null; an entry replaced
		// by id keeps its original position in the map.
		return values.put(event.getRemoteId(),event);
	}
	/**
	 * 查询指定空间的事件
	 */
	public void getSpaceEvent(String spaceId , final Callback callback){
		AVQuery<AVObject> avQuery = AVQuery.getQuery("Event");
		if (spaceId != null) {
			// Matches events whose spaceId ends with the given string; a null spaceId lists every
			// event.
			avQuery.whereEndsWith("spaceId", spaceId);
		}
		
		avQuery.orderByDescending("createdAt");
		avQuery.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> avObjects, AVException avException) {
				if (avException == null) {
					// 查询成功
					ArrayList<Diary> events = new ArrayList<Diary>(avObjects.size());
					for (int i = 0; i < avObjects.size(); i++) {
						AVObject avObject = avObjects.get(i);
						Diary event = new Diary();
						event.parse(avObject);
						events.add(event);
					}
					callback.onSuccess(events);
				} else {
					// 查询失败
					avException.printStackTrace();
				}
			}
		});
	}
	
	public interface Callback{
		void onSuccess(ArrayList<Diary> events);
	}
	public void getSpaceEventByUser(final String  userId , final Callback callback){
			AVQuery<AVObject> avQuery = AVQuery.getQuery("Event");
			if (userId != null) {
				  // Matches events whose user field points at the user with this objectId; a null
				  // userId lists every event.
				  AVQuery<AVObject> innerQuery = AVQuery.getQuery("_User");
				  innerQuery.whereEqualTo("objectId", userId);
				  avQuery.whereMatchesQuery("user", innerQuery);
			}
			avQuery.orderByDescending("createdAt");
			avQuery.findInBackground(new FindCallback<AVObject>() {
				@Override
				public void done(List<AVObject> avObjects, AVException avException) {
					if (avException == null) {
						// 查询成功
						ArrayList<Diary> events = new ArrayList<Diary>(avObjects.size());
						for (int i = 0; i < avObjects.size(); i++) {
							AVObject avObject = avObjects.get(i);
							Diary event = new Diary();
							event.parse(avObject);
							events.add(event);
						}
						callback.onSuccess(events);
					} else {
						// 查询失败
						avException.printStackTrace();
					}
				}
			});

	}

}
