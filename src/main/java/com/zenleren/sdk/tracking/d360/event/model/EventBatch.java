/*
 * Bundles an Environment, a Device and a list of events into one JSON payload, under the keys
 * environment, device and events. The list of EventEntity objects travels with the batch, but
 * toJson does not write it.
 */
package com.zenleren.sdk.tracking.d360.event.model;

import com.zenleren.sdk.tracking.d360.storage.EventEntity;
import com.zenleren.sdk.tracking.models.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBatch {

    public Environment mEnvironment;
    public Device mDevice;
    public ArrayList<Event> mEvents;
    /**
     * Not included in the output of toJson.
     */
    public List<EventEntity> mEventEntities;

    /**
     * The environment, device and events must all be set first, because a null one throws
     * NullPointerException here. The events keep their list order in the array, each written in
     * its sendable form.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("environment", getEnvironment().toJson());
        jsonObject.put("device", getDevice().toJson());

        JSONArray jsonArray = new JSONArray();

        for (Event event : getEvents()) {
            jsonArray.put(event.toSendableJson());
        }

        jsonObject.put("events", jsonArray);

        return jsonObject;
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public EventBatch setEnvironment(Environment environment) {
        mEnvironment = environment;

        return this;
    }

    public Device getDevice() {
        return mDevice;
    }

    public EventBatch setDevice(Device device) {
        mDevice = device;

        return this;
    }

    public ArrayList<Event> getEvents() {
        return mEvents;
    }

    public EventBatch setEvents(ArrayList<Event> events) {
        mEvents = events;

        return this;
    }

    public List<EventEntity> getEventEntities() {
        return mEventEntities;
    }

    public EventBatch setEventEntities(List<EventEntity> eventEntityList) {
        mEventEntities = eventEntityList;

        return this;
    }
}
