/*
 * Receives connection lifecycle callbacks for opening, incoming MessageEvent data and errors;
 * handling a message may fail with a JSON or text-parsing exception.
 */
package com.seltarel.PLANETCloudViewer;

import java.text.ParseException;

import org.json.JSONException;

public interface EventHandler {

    public void onOpen();
    public void onMessage(MessageEvent event) throws JSONException, ParseException;
    public void onError(Exception t);

}
