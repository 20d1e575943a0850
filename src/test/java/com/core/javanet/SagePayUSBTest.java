/*
 * Tests drive a SagePayUSB bean through registered property IDs, as a form's custom-property calls
 * would: they set amount, transaction kind and company details, read SALEREQUEST, then read
 * RECEIPT from the same bean. JUnit Jupiter creates a new test instance per method by default, so
 * each test starts with a fresh bean.
 */
package com.core.javanet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import oracle.forms.properties.ID;
import org.junit.jupiter.api.Test;

/** Drives the bean as a form does; Surefire presents the card 4111111111111111. */
class SagePayUSBTest
{
    private final SagePayUSB bean = new SagePayUSB();

    private void set(String name, String value)
    {
        // The set is asserted to return true, so any property the bean rejects fails the test at
        // once.
        assertTrue(bean.setProperty(ID.registerProperty(name), value));
    }

    private Object get(String name)
    {
        return bean.getProperty(ID.registerProperty(name));
    }

    private String sale(String amount, String saleTransaction)
    {
        set("SETSALEAMOUNT", amount);
        set("SETSALETRANSACTION", saleTransaction);
        set("SETCOMPANYNAME", "Example Co");
        set("SETCOMPANYADDRESS1", "Sampletown");
        // All four properties are set before SALEREQUEST is read. The cast expects the bean to
        // answer with a String.
        return (String) get("SALEREQUEST");
    }

    @Test
    void driverTakesASale()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output from main is captured here, and the finally block restores System.out even when
        // main throws.
        System.setOut(new PrintStream(printed, true));
        try
        {
            SagePayUSB.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains(" Txn Response from C# 0"), printed.toString());
        assertTrue(printed.toString().contains("Receipt:\nExample Co\n"), printed.toString());
    }

    @Test
    void saleRequestReportsAuthSchemeAndMaskedCard()
    {
        // The expected shape is status, a six-digit code, the scheme, then twelve asterisks and
        // the last four digits.
        assertTrue(sale("1200", "TRUE").matches("SUCCESS\\^\\d{6}\\^VISA\\^\\*{12}1111"));
    }

    @Test
    void receiptNamesCompanyAddressAndAmount()
    {
        sale("1200", "TRUE");
        String receipt = (String) get("RECEIPT");
        assertTrue(receipt.startsWith("Example Co\nSampletown\n"), receipt);
        assertTrue(receipt.contains("AMOUNT 12.00"), receipt);
    }

    @Test
    void eachStatusCodeHasItsMessage()
    {
        // Each amount selects a status, and the expected message ends at ": " with nothing after
        // it.
        assertEquals("Transaction Failed: ", sale("0", "TRUE"));
        assertEquals("Transaction Aborted: ", sale("1291", "TRUE"));
        assertEquals("Transaction Declined: ", sale("1292", "TRUE"));
        assertEquals("Transaction Cancelled: ", sale("1293", "TRUE"));
        assertEquals("Error: No Txn Code: ", sale("1294", "TRUE"));
    }

    @Test
    void onlyExactFalseMakesARefund()
    {
        sale("1200", "FALSE");
        assertTrue(((String) get("RECEIPT")).contains("\nREFUND\n"));
        // Lowercase "false" still gives SALE, so the check is case-sensitive.
        sale("1200", "false");
        assertTrue(((String) get("RECEIPT")).contains("\nSALE\n"));
    }

    @Test
    void amountMustBeWholePence()
    {
        // "1200" prints as 12.00, so amounts are whole pence and a fraction is rejected.
        assertThrows(NumberFormatException.class,
                () -> bean.setProperty(ID.registerProperty("SETSALEAMOUNT"), "12.50"));
    }
}
