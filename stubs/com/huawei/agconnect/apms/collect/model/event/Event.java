/*
 * Stand-in for the performance agent: an event with its time and the runtime environment.
 */
package com.huawei.agconnect.apms.collect.model.event;

import com.huawei.agconnect.apms.collect.model.JsonArrayModel;
import com.huawei.agconnect.apms.collect.model.basic.RuntimeEnvInformation;

public abstract class Event extends JsonArrayModel {
    public long timestamp;

    public RuntimeEnvInformation runtimeEnvInformation;
}
