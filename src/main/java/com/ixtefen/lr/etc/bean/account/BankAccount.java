/*
 * Groups one bank card's id, bank name, holder and account number in public mutable fields, all
 * set together by the single constructor.
 */
package com.ixtefen.lr.etc.bean.account;

public class BankAccount {

    public String id;
    public String bankName;
    public String cardHolder;
    public String bankAccountNumber;


    public BankAccount(String id, String bankName, String cardHolder, String bankAccountNumber) {
        this.id = id;
        this.bankName = bankName;
        this.cardHolder = cardHolder;
        this.bankAccountNumber = bankAccountNumber;
    }
}
