/*
 * Serializable result holding a chosen bus number, a result code and a ticket id.
 */
package com.dalnolia.uplus.client.bean.localbean;

public class BusResult extends BaseModel {
    public int busNo; //用户所选择的车辆编号。
    public int code;
    public int ticketId;

    @Override
    public String toString() {
        // Prints all three fields.
        return "BusResult{" +
                "busNo=" + busNo +
                ", code=" + code +
                ", ticketId=" + ticketId +
                '}';
    }
}
