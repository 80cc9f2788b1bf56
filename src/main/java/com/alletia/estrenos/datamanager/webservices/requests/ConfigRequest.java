/*
 * Has no parameters of its own: it carries only the general fields set by the base class, targets
 * the config path, and names ConfigResult for the response.
 */
package com.alletia.estrenos.datamanager.webservices.requests;

import android.content.Context;

import com.alletia.estrenos.datamanager.webservices.requests.base.WSEstrenosBasicRequest;
import com.alletia.estrenos.datamanager.webservices.results.ConfigResult;

public class ConfigRequest extends WSEstrenosBasicRequest
{
    public ConfigRequest(Context c)
    {
        super(c);
    }

    @Override
    public String getRequestUrl(Context c)
    {
        return "config";
    }

    @Override
    public String getBasicWSResultClassName()
    {
        return ConfigResult.class.getName();
    }
}
