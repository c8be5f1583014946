/*
 * Holds one billing record read from JSON by Gson, with each field tied to a response key through
 * @SerializedName, and gives three ways to order a list of these records. compareTo sorts by
 * finalPrice, lowest first. The two static comparators sort by rental start date or by rental end
 * date, with the latest date first. The comparators read only the date getters and compareTo reads
 * only finalPrice, so changes to any other field leave every ordering as it is.
 */
package com.example.mostafa.afarin.Networking.GsonModel.BalanceSheet;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.Date;

public class BalanceSheet implements Comparable<BalanceSheet> {

    @SerializedName("id")
    private int id;

    @SerializedName("finalPrice")
    private int finalPrice;

    @SerializedName("rentalPeriodEndDate")
    private Date rentalPeriodEndDate;

    @SerializedName("rentalPeriodStartDate")
    private Date rentalPeriodStartDate;

    @SerializedName("billingOperationDate")
    private Date billingOperationDate;

    @SerializedName("billingOperationTime")
    private String billingOperationTime;

    @SerializedName("description")
    private String description;

    @SerializedName("retrievalNo")
    private long retrievalNo;

    public BalanceSheet(int id, int finalPrice, Date rentalPeriodEndDate, Date rentalPeriodStartDate, Date billingOperationDate, String billingOperationTime, String description, long retrievalNo) {
        this.id = id;
        this.finalPrice = finalPrice;
        this.rentalPeriodEndDate = rentalPeriodEndDate;
        this.rentalPeriodStartDate = rentalPeriodStartDate;
        this.billingOperationDate = billingOperationDate;
        this.billingOperationTime = billingOperationTime;
        this.description = description;
        this.retrievalNo = retrievalNo;
    }


    public int getId() {
        return id;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public Date getRentalPeriodEndDate() {
        return rentalPeriodEndDate;
    }

    public Date getRentalPeriodStartDate() {
        return rentalPeriodStartDate;
    }


    public Date getBillingOperationDate() {
        return billingOperationDate;
    }

    public String getBillingOperationTime() {
        return billingOperationTime;
    }

    public String getDescription() {
        return description;
    }

    public long getRetrievalNo() {
        return retrievalNo;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setRentalPeriodStartDate(Date rentalPeriodStartDate) {
        this.rentalPeriodStartDate = rentalPeriodStartDate;
    }

    public void setRentalPeriodEndDate(Date rentalPeriodEndDate) {
        this.rentalPeriodEndDate = rentalPeriodEndDate;
    }

    public void setBillingOperationDate(Date billingOperationDate) {
        this.billingOperationDate = billingOperationDate;
    }

    public void setBillingOperationTime(String billingOperationTime) {
        this.billingOperationTime = billingOperationTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Takes an int and widens it into the long field, so a value outside the int range can only
     * reach the field through the constructor or through Gson.
     */
    public void setRetrievalNo(int retrievalNo) {
        this.retrievalNo = retrievalNo;
    }


    /**
     * Compares the two arguments in reverse. If the first record starts earlier than the second,
     * the result is positive and the first record sorts after it, so the newest start date comes
     * first. A null start date on either record throws a NullPointerException.
     */
    public static java.util.Comparator<BalanceSheet> BalanceSheetStartDateComparator = new java.util.Comparator<BalanceSheet>() {
        @Override
        public int compare(BalanceSheet BalanceSheet1, BalanceSheet BalanceSheet2)
        {
            Date startDate1 = BalanceSheet1.getRentalPeriodStartDate();
            Date startDate2 = BalanceSheet2.getRentalPeriodStartDate();

            return startDate2.compareTo(startDate1);
        }};

    /**
     * Uses the same reversed order as the start-date comparator, but on the rental end date, so
     * the record that ends last comes first. A null end date throws in the same way.
     */
    public static java.util.Comparator<BalanceSheet> BalanceSheetEndDateComparator = new java.util.Comparator<BalanceSheet>() {
        @Override
        public int compare(BalanceSheet BalanceSheet1, BalanceSheet BalanceSheet2)
        {
            Date endDate1 = BalanceSheet1.getRentalPeriodEndDate();
            Date endDate2 = BalanceSheet2.getRentalPeriodEndDate();

            return endDate2.compareTo(endDate1);
        }};

    @Override
    public int compareTo(BalanceSheet Balancesheet) {
        int finalPrice = Balancesheet.getFinalPrice();
        // Only the sign of the difference sets the order. With this price at 300 and the other at
        // 120, the result is 180, so this record sorts after the cheaper one. Equal prices give 0.
        return (this.finalPrice-finalPrice);
    }
}
