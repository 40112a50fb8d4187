/*
 * An OkHttp callback that retries a failed or non-200 call once through a proxy, then reports the
 * outcome to a Handler as a ResponseMsgObj. The retry happens only if the caller has set request
 * and is_proxy is still false. is_proxy is set before this same object is re-enqueued, so the
 * second outcome is always reported. Failures arrive as CALLBACK_FAILED with no response. Any
 * response arrives as CALLBACK_SUCCEED, even when its code is not 200.
 */
package com.welrano.jiasuhe.http.response;

import android.os.Handler;
import android.os.Message;

import com.welrano.jiasuhe.http.CustomOkHttpClient;
import com.welrano.jiasuhe.http.request.WebCommunicator;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpResponse
        implements Callback
{
    public static final int CALLBACK_FAILED = 6000;
    public static final int CALLBACK_SUCCEED = 6001;

    public  Request  request;
    public  String   request_url;
    public  String   method;
    public  Handler  message_handle;
    public  boolean  is_proxy = false;


    public OkHttpResponse(String url, String method, Handler handler)
    {
        this.request_url = url;
        this.method = method;
        this.message_handle = handler;
    }


    @Override
    public void onFailure(Call call, IOException e)
    {
        if ((request != null) && (!is_proxy))
        {
            is_proxy = true;
            // The retry client takes its proxy from WebCommunicator, chosen by this URL and the
            // port derived from it.
            CustomOkHttpClient client = new CustomOkHttpClient(WebCommunicator.getProxy(request_url, WebCommunicator.getPortWithUrl(request_url)));
            Call okHttpCall = client.newCall(request);
            okHttpCall.enqueue(this);
        }
        else
        {
            ResponseMsgObj msgObj = new ResponseMsgObj(null, request_url, method);
            Message msg = new Message();
            msg.what = CALLBACK_FAILED;
            msg.obj = msgObj;
            // Time 0 lies before the current uptime, so the message is placed at the front of the
            // handler's queue.
            message_handle.sendMessageAtTime(msg, 0);
        }
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException
    {
        if (response.code() != 200)
        {
            if ((request != null) && (!is_proxy))
            {
                is_proxy = true;
                // The rejected response's body is closed before the retry to release its
                // connection.
                response.body().close();
                CustomOkHttpClient client = new CustomOkHttpClient(WebCommunicator.getProxy(request_url, WebCommunicator.getPortWithUrl(request_url)));
                Call okHttpCall = client.newCall(request);
                okHttpCall.enqueue(this);
            }
            else
            {
                ResponseMsgObj msgObj = new ResponseMsgObj(response, request_url, method);
                Message msg = new Message();
                // A non-200 final response is still sent as CALLBACK_SUCCEED with its body open,
                // so the receiver must check the code.
                msg.what = CALLBACK_SUCCEED;
                msg.obj = msgObj;
                message_handle.sendMessageAtTime(msg, 0);
            }
        }
        else
        {
            ResponseMsgObj msgObj = new ResponseMsgObj(response, request_url, method);
            Message msg = new Message();
            msg.what = CALLBACK_SUCCEED;
            msg.obj = msgObj;
            message_handle.sendMessageAtTime(msg, 0);
        }
    }
}
