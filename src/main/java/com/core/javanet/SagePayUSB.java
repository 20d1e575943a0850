package com.core.javanet;

import oracle.forms.properties.ID;
import oracle.forms.ui.VBean;

/** 
This class facilitates calling SagePay's C# payment library directly from the Oracle Forms front end.
It calls the native CppSagePayUSB library which allows java to make requests.
Java cannot call C# directly so this library is the link between C# and Java.
 */
public class SagePayUSB extends VBean
{
    /**
     * These fields are static, so every bean instance in the JVM shares the values set through
     * setProperty, and each request or failure overwrites message.
     */
    private static String message = "";
    private static int saleAmount = 0;
    private static boolean saleTransaction;
    /**
     * companyName stays null until SETCOMPANYNAME is set, while the four address lines default to
     * a single space.
     */
    private static String companyName;
    private static String companyAddress1 = " ";
    private static String companyAddress2 = " ";
    private static String companyAddress3 = " ";
    private static String companyAddress4 = " ";
   
    // Declare the property IDs.
    protected static final ID SETSALEAMOUNT = ID.registerProperty("SETSALEAMOUNT");
    protected static final ID SETSALETRANSACTION = ID.registerProperty("SETSALETRANSACTION");
    protected static final ID SETCOMPANYNAME = ID.registerProperty("SETCOMPANYNAME");
    protected static final ID SETCOMPANYADDRESS1 = ID.registerProperty("SETCOMPANYADDRESS1");
    protected static final ID SETCOMPANYADDRESS2 = ID.registerProperty("SETCOMPANYADDRESS2");
    protected static final ID SETCOMPANYADDRESS3 = ID.registerProperty("SETCOMPANYADDRESS3");
    protected static final ID SETCOMPANYADDRESS4 = ID.registerProperty("SETCOMPANYADDRESS4");
    protected static final ID SALEREQUEST = ID.registerProperty("SALEREQUEST");
    protected static final ID RECEIPT = ID.registerProperty("RECEIPT");

    //STATIC INITIALIZER BEGIN - loads the native library
    static
    {
    try
    {
        // A load failure is only logged, so the class still loads. The first native call then
        // throws UnsatisfiedLinkError, which getProperty turns into a "FAILURE^" message.
        System.loadLibrary("CppSagePayUSB");  
    } catch (UnsatisfiedLinkError e) 
    {
            System.err.println("Unable to load CppSagePayUSB library "  + e);
    } catch (RuntimeException e) 
    {
            System.err.println("Runtime exception while loading library CppSagePayUSB" + e);
    }
    }//STATIC INITIALIZER END

  //  C# methods
  public native String ConnectC(double dAmount);
  /**
   * The arguments must keep this order to match the native signature. saleRequest passes the
   * static fields in the same order.
   */
  public native int Transaction(int amount, boolean SaleTxn, String coyName, String coyAddr1, String coyAddr2, String coyAddr3, String coyAddr4);
  public native String TransactionReceipt();
  public native String GetAuthCode();
  public native String GetCardNo();
  public native String GetScheme();

  /**
     * DRIVER METHOD FOR CALLING SagePay
     */
public static void main(String[] args) 
   {
    // This standalone driver calls the native methods in sequence. It alone calls ConnectC, which
    // the Forms path never uses.
    SagePayUSB sph = new SagePayUSB();
    double dec;
    String retMsg;
    int statusCode;
      System.out.println(" Response from C# ");
      dec = 13.09;
      retMsg = sph.ConnectC(dec);
      System.out.println(" Response from C# "+ retMsg);
      
      int amount = 1200;
      boolean SaleTxn = true;
      String coyName = "Example Co";
      String coyAddr1 = "Sampletown";      
      String coyAddr2 = "a";
      String coyAddr3 = "b";
      String coyAddr4 = "c";
      statusCode = sph.Transaction(amount, SaleTxn,coyName, coyAddr1, coyAddr2, coyAddr3, coyAddr4);
      System.out.println(" Txn Response from C# "+ statusCode);
      String receipt = sph.TransactionReceipt();
      System.out.println("Receipt:\n" + receipt);
      String authCode = sph.GetAuthCode();
      System.out.println("authCode:"+authCode);
      String card = sph.GetCardNo();
      System.out.println("card:"+card);
      String scheme = sph.GetScheme();
      System.out.println("Scheme:"+scheme);
   }
   
 //****************************** SET PROPERTY BEGIN **************************************************************************
  //We use this method to communicate with the Oracle Forms objects so that they can set values from their forms.
   @Override
   public boolean setProperty(ID property, Object obj)
   {
           //Setting the sale amount.
           if (property == SETSALEAMOUNT)
           {
                   // Text that is not a plain integer, such as "12.50", throws
                   // NumberFormatException out of this method, and a null obj throws
                   // NullPointerException.
                   saleAmount = Integer.parseInt(obj.toString());
                   System.out.println("Setting sale amount: " + saleAmount);
                   return true;
           }
           //Setting the sale type.
           else if (property == SETSALETRANSACTION)
           {
                   // Only the exact string "FALSE" makes this a non-sale. "false", "N" or a
                   // Boolean false all count as a sale.
                   if (obj.equals("FALSE"))
                   {
                           saleTransaction = false;
                   }
                   else
                   {
                           saleTransaction = true;
                   }
                   System.out.println("Setting sale transaction type - sale?: " + saleTransaction);
                   return true;
           }
           //Setting the merchant name.
           else if (property == SETCOMPANYNAME)
           {
                   companyName = obj.toString();
                   System.out.println("Setting company: " + companyName);
                   return true;
           }
           //Setting the merchant address 1 of 4.
           else if (property == SETCOMPANYADDRESS1)
           {
                   companyAddress1 = obj.toString();
                   System.out.println("Setting add1: " + companyAddress1);
                   return true;
           }
           //Setting the merchant address 2 of 4.
           else if (property == SETCOMPANYADDRESS2)
           {
                   companyAddress2 = obj.toString();
                   System.out.println("Setting add2: " + companyAddress2);
                   return true;
           }
           //Setting the merchant address 3 of 4.
           else if (property == SETCOMPANYADDRESS3)
           {
                   companyAddress3 = obj.toString();
                   System.out.println("Setting add3: " + companyAddress3);
                   return true;
           }
           //Setting the merchant address 4 of 4.
           else if (property == SETCOMPANYADDRESS4)
           {
                   companyAddress4 = obj.toString();
                   System.out.println("Setting add4: " + companyAddress4);
                   return true;
           }
           else
           {
                   // Unknown IDs go to VBean so its built-in properties still work.
                   return super.setProperty(property, obj);
           }
   }

   //****************************** SET PROPERTY END ************************************************************************
   //We use this method to communicate with the Oracle Forms objects so that they can get values from their forms.
   @Override
   public Object getProperty(ID property)
   {
           //Getting the result of the sale request.
           if (property == SALEREQUEST)
           {
                   try
                   {
                           // saleRequest reads the static fields, so the SET properties must be
                           // sent before SALEREQUEST is read.
                           return saleRequest();
                   }
                   catch (Exception ex)
                   {
                           System.out.println(ex.toString());
                           message = "FAILURE^" + ex.toString();
                   }
                   catch (Error e)
                   {
                           System.out.println(e.toString());
                           message = "FAILURE^" + e.toString();
                   }
                   //Return the failure message
                   return message;
           }
           //Getting the receipt from the transaction.
           else if (property == RECEIPT)
           {
                   try
                   {
                           return getReceipt();
                   }
                   catch (Exception ex)
                   {
                           System.out.println(ex.toString());
                           message = "FAILURE^" + ex.toString();
                   }
                   catch (Error e)
                   {
                           System.out.println(e.toString());
                           message = "FAILURE^" + e.toString();
                   }
                   //Return the failure message
                   return message;
           }
           else
           {
                   // Unknown IDs go to VBean so its built-in properties still work.
                   return super.getProperty(property);
           }
   }

   //****************************** GET RECEIPT BEGIN ************************************************************************
   //Gets the transaction receipt.
   public String getReceipt() 
   {
       // This call has no handling of its own; getProperty catches its failures for the RECEIPT
       // property.
       String receipt = TransactionReceipt();
       System.out.println("Receipt:\n" + receipt);
       return receipt;
   }//****************************** GET RECEIPT END *************************************************************************

   //****************************** SALE REQUEST BEGIN **********************************************************************
   //Sends the transaction request to C#.
   public String saleRequest() 
   {
       System.out.println("In sale request.");
       //Response code 
       int statusCode = Transaction(saleAmount, saleTransaction, companyName, companyAddress1, companyAddress2, companyAddress3, companyAddress4);
       System.out.println(" Response from C# "+ statusCode);

       // Each native status code maps to a message: -1 failed, 0 success, 1 aborted, 2 declined, 3
       // cancelled, and any other value is reported as "No Txn Code".
       if (statusCode == -1) 
       {
           message = "Transaction Failed: ";   
       }
       else if (statusCode == 0) 
       {
           String pan = GetCardNo();
           String auth = GetAuthCode();
           String scheme = GetScheme();
           // Auth code, scheme and card number follow "SUCCESS", each after a "^" as in failure
           // messages.
           message = "SUCCESS^"+auth+"^"+scheme+"^"+pan;   
       }
       else if (statusCode == 1) 
       {
           message = "Transaction Aborted: ";   
       }
       else if (statusCode == 2) 
       {
           message = "Transaction Declined: ";   
       }
       else if (statusCode == 3) 
       {
           message = "Transaction Cancelled: ";   
       }
       else 
       {
           // Any code outside -1 to 3 ends up here, including unexpected values from the native
           // side.
           message = "Error: No Txn Code: ";   
       }
       return message;
   }//****************************** SALE REQUEST END ************************************************************************
}
