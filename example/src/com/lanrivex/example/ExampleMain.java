package com.lanrivex.example;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example host app under Robolectric (Android's stand-in host here) and runs each SDK's demo on the
 * input folder given as the first argument (default example/input).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    public static void main(String[] args) {
        System.setProperty("example.input", args.length > 0 ? args[0] : "example/input");
        Result result = new JUnitCore().run(ExampleMain.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        File input = new File(System.getProperty("example.input"));
        System.out.println("example input: " + input.getAbsolutePath());
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // each SDK's demo, in turn
        IxrilixDemo.run(activity, new File(input, "ixrilix"));
        RalvotorDemo.run(activity, new File(input, "ralvotor"));
        SelrafenDemo.run(activity, new File(input, "selrafen"));
        AdscastDemo.run(activity, new File(input, "adscast"));
    }
}
