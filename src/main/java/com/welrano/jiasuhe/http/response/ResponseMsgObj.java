/*
 * Message payload holding an OkHttp response, its request URL and its method. The body is read
 * once into response_str at construction. response_str stays empty when there is no response or
 * reading the body fails.
 */
package com.welrano.jiasuhe.http.response;

import okhttp3.Response;

public class ResponseMsgObj
{
    public Response response;
    public String  request;
    public String  method;

    public String  response_str = "";


    public ResponseMsgObj(Response response, String url, String method)
    {
        this.response = response;
        this.request = url;
        this.method = method;

        if (response != null)
        {
            try
            {
                response_str = response.body().string();
            }
            catch (Exception ex)
            { ex.printStackTrace(); }
        }
    }
}
