/*
 * Receives a process outcome: a result map on success, or an error code and message.
 */
package com.talnedor.opensdk.load.process.listener;

import java.util.Map;

public interface ProcessListener {

    void onSuccess(Map<String, Object> map);

    void onError(String errorCode, String msg);
}
