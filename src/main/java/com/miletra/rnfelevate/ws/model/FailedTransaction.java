package com.miletra.rnfelevate.ws.model;

/**
 * Model class of a server write that failed, kept in the transactions table to be sent again
 */
public class FailedTransaction {
    /**
     * This is the row's key in the transactions table. It stays 0 until it is set from a stored
     * row.
     */
    private int _id;
    private String transactionType;
    /**
     * The data is held as a single string, whatever the transaction type.
     */
    private String transactionData;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(String transactionData) {
        this.transactionData = transactionData;
    }
}
