// Stand-in for the phone-credit top-up payment that the assistant's recharge card uses. Payment is
// billing and is not rebuilt: each top-up asked for (the amount's product code and the mobile)
// becomes an order that is answered unpaid. Only a test's own call (approvePayments(true)) lets
// the orders made after it be answered paid. The answer comes later, on the main thread.
package com.payment.recharge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PhoneRechargePay {

    public interface Callback {
        void onResult(String orderId, boolean paid);
    }

    /** An order made by the stand-in. */
    public static final class Order {
        public final String id;
        public final String productCode;
        public final String mobile;
        public final boolean paid;

        Order(String id, String productCode, String mobile, boolean paid) {
            this.id = id;
            this.productCode = productCode;
            this.mobile = mobile;
            this.paid = paid;
        }
    }

    private static final List<Order> sOrders = new ArrayList<Order>();
    private static boolean sApproved;

    /** For tests only: whether the orders made from now on are answered paid (false at first). */
    public static synchronized void approvePayments(boolean approved) {
        sApproved = approved;
    }

    /** The orders made, oldest first. */
    public static synchronized List<Order> orders() {
        return new ArrayList<Order>(sOrders);
    }

    public static void pay(Context context, String productCode, String mobile, final Callback callback) {
        final Order order;
        synchronized (PhoneRechargePay.class) {
            order = new Order("R" + (sOrders.size() + 1), productCode, mobile, sApproved);
            sOrders.add(order);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(order.id, order.paid);
            }
        });
    }
}
