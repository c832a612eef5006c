/*
 * Generic envelope holding a type string, an event string and a payload of type T.
 */
package com.dalnolia.uplus.client.bean.localbean;

public class PushMessage<T> extends BaseModel {
    public String type;
    public String event;
    public T data;

    @Override
    public String toString() {
        // Leaves out data, so the payload never appears in this output.
        return "PushMessage{" +
                "type='" + type + '\'' +
                ", event='" + event + '\'' +
                '}';
    }


}
