// Stand-in for the app's modified copy of com.github.lzyzsd.jsbridge (not served by any registry here); own protocol.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages in both directions are JSON objects: a call {handlerName, data, callbackId} or a reply
 * {responseId, responseData}; data is always text. The page posts them through the JavaScript
 * interface below, native code hands them to window.WebViewJavascriptBridge._receive. All bridge
 * state is touched on the main thread only.
 */
public class BridgeWebView extends WebView {

    /** Receives every message native code sends to the page (lets a host without JS act as the page). */
    public interface PageSink {
        void onMessage(String json);
    }

    static final String NATIVE_NAME = "__bridgeNative";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var nat=window." + NATIVE_NAME + ",handlers={},callbacks={},waiting=[],seq=0,fallback=null;"
            + "function text(d){return d===undefined||d===null||typeof d==='string'?d:JSON.stringify(d);}"
            + "function post(m){nat.postMessage(JSON.stringify(m));}"
            + "function call(name,data,cb){var m={handlerName:name,data:text(data)};"
            + "if(typeof cb==='function'){m.callbackId='p'+(++seq);callbacks[m.callbackId]=cb;}post(m);}"
            + "function deliver(m){var h=handlers[m.handlerName]||fallback;if(!h){waiting.push(m);return;}"
            + "h(m.data,function(r){if(m.callbackId)post({responseId:m.callbackId,responseData:text(r)});});}"
            + "function flush(){var w=waiting;waiting=[];for(var i=0;i<w.length;i++)deliver(w[i]);}"
            + "var b=window.WebViewJavascriptBridge={"
            + "init:function(fn){fallback=fn;flush();},"
            + "registerHandler:function(name,fn){handlers[name]=fn;flush();},"
            + "callHandler:call,"
            + "send:function(data,cb){call(null,data,cb);},"
            + "_receive:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);}"
            + "else deliver(m);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "e.bridge=b;document.dispatchEvent(e);"
            + "})();";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /** Messages for the page while its bridge is not loaded; null once it is. */
    private List<String> pending = new ArrayList<>();
    private PageSink pageSink;
    private long seq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(this), NATIVE_NAME);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Handles page messages sent without a handler name (the page's send()). */
    public void setPageSink(PageSink sink) {
        pageSink = sink;
    }

    /** Calls the page handler name; queued until the page's bridge is loaded. */
    public void callHandler(final String name, final String data, final CallBackFunction function) {
        runOnMain(() -> {
            JSONObject m = new JSONObject();
            try {
                m.put("handlerName", name);
                m.put("data", data);
                if (function != null) {
                    String id = "n" + (++seq);
                    callbacks.put(id, function);
                    m.put("callbackId", id);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (pending != null) {
                pending.add(m.toString());
            } else {
                toPage(m.toString());
            }
        });
    }

    /** Delivers one message from the page, exactly as the JavaScript interface does. */
    public void handlePageMessage(final String json) {
        runOnMain(() -> receive(json));
    }

    void pageStarted() {
        if (pending == null) pending = new ArrayList<>();
    }

    void pageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> queued = pending;
        pending = null;
        if (queued != null) {
            for (String m : queued) toPage(m);
        }
    }

    private void receive(String json) {
        JSONObject m;
        try {
            m = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = text(m, "responseId");
        if (responseId != null) {
            CallBackFunction function = callbacks.remove(responseId);
            if (function != null) function.onCallBack(text(m, "responseData"));
            return;
        }
        String name = text(m, "handlerName");
        BridgeHandler handler = name == null ? null : handlers.get(name);
        if (handler == null) return;
        final String callbackId = text(m, "callbackId");
        handler.handler(text(m, "data"), data -> {
            if (callbackId == null) return;
            JSONObject reply = new JSONObject();
            try {
                reply.put("responseId", callbackId);
                reply.put("responseData", data);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            final String r = reply.toString();
            runOnMain(() -> toPage(r));
        });
    }

    private void toPage(String json) {
        if (pageSink != null) pageSink.onMessage(json);
        String arg = JSONObject.quote(json).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._receive(" + arg + ");", null);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private static String text(JSONObject m, String key) {
        return m.isNull(key) ? null : m.optString(key);
    }

    /** The object the page's bridge JS posts its messages to (called on a WebView thread). */
    public static final class PageInterface {
        private final BridgeWebView view;

        PageInterface(BridgeWebView view) {
            this.view = view;
        }

        @JavascriptInterface
        public void postMessage(String json) {
            view.handlePageMessage(json);
        }
    }
}
