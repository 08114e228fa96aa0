/*
 * Holds an ExchangeRequest list in data; getData returns that list itself, which is null until
 * set.
 */
package app.net.service.model;

import app.net.pay.model.ExchangeRequest;

import java.io.Serializable;
import java.util.List;

public class PayListResult implements Serializable {
    public List<ExchangeRequest> data;

    public List<ExchangeRequest> getData() {
        return data;
    }

    public void setData(List<ExchangeRequest> data) {
        this.data = data;
    }
}
