package com.lanrivex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.ralvotor.ad.AdActivity;
import cn.ralvotor.ad.core.AdClient;
import cn.ralvotor.ad.model.Placement;
import cn.ralvotor.ad.render.RendererRegistry;
import cn.ralvotor.ad.view.AdBase;
import cn.ralvotor.ad.view.AdFactory;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.robolectric.Robolectric;

/** cn.ralvotor: in-layout slot ads (R1) sliding in turn in one slot, and full-screen ads (R2) with close bar and countdown. */
final class RalvotorDemo {
    static void run(ExampleActivity activity, File input) throws Exception {
        System.out.println("== cn.ralvotor.ad, placements from " + new File(input, "placements.txt"));
        AdClient.init(activity, false);
        Map<String, List<String[]>> ads = new LinkedHashMap<>();
        for (String line : Files.readAllLines(new File(input, "placements.txt").toPath())) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.trim().split("\\s+", 6); // ad level type l,t,r,b url text-or-image
            ads.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        RelativeLayout slot = new RelativeLayout(activity);
        activity.column.addView(slot);
        for (List<String[]> lines : ads.values()) {
            String name = lines.get(0)[0];
            AdBase ad = build(name, lines, input);
            if (lines.get(0)[1].equals("1")) {
                View old = slot.getChildCount() > 0 ? slot.getChildAt(0) : null;
                ad.prepareViews();
                ad.show(activity, slot);
                boolean sliding = old != null && old.getAnimation() != null;
                idle(3000);
                System.out.println("slot ad '" + name + "'" + (old == null ? " shown in the empty slot"
                        : sliding && old.getParent() == null ? ": the previous ad slid out and was removed, this one slid in" : ": the previous ad was not replaced"));
                describe((ViewGroup) slot.getChildAt(0), activity);
            } else {
                for (String how : new String[] {"countdown", "close button"}) {
                    AdActivity.start(activity, build(name, lines, input));
                    Intent started = shadowOf(activity).getNextStartedActivity();
                    AdActivity full = Robolectric.buildActivity(AdActivity.class, started).setup().get();
                    idle(0);
                    ViewGroup page = (ViewGroup) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
                    ViewGroup bar = (ViewGroup) page.getChildAt(0);
                    System.out.println("full-screen ad '" + name + "' in AdActivity; close bar "
                            + (bar.getVisibility() == View.VISIBLE ? "visible" : "hidden") + ", label \"" + text(bar.getChildAt(0)) + "\"");
                    if (how.equals("countdown")) {
                        describe(page, full);
                        for (int s = 1; s <= 6 && !full.isFinishing(); s++) idle(1000);
                        System.out.println("  after 6 s: label \"" + text(bar.getChildAt(0)) + "\", activity "
                                + (full.isFinishing() ? "finished by the countdown" : "still open"));
                    } else {
                        idle(2000);
                        bar.getChildAt(1).performClick();
                        System.out.println("  close button tapped after 2 s: activity " + (full.isFinishing() ? "finished" : "still open"));
                        idle(6000);
                        System.out.println("  6 s later: label still \"" + text(bar.getChildAt(0)) + "\" (countdown cancelled)");
                    }
                }
            }
        }
    }

    static AdBase build(String name, List<String[]> lines, File input) {
        AdBase ad = AdFactory.createAd(name, Integer.parseInt(lines.get(0)[1]), 320, 480);
        for (String[] f : lines) {
            Placement p = new Placement();
            p.setIndex(f[2].equals("image") ? RendererRegistry.IMAGE : f[2].equals("text") ? RendererRegistry.TEXT : 0);
            String[] b = f[3].split(",");
            for (int i = 0; i < 4; i++) p.getBounds()[i] = Integer.parseInt(b[i].trim());
            if (!f[4].equals("-")) p.getExtras().put("url", f[4]);
            p.getExtras().put(f[2], f[2].equals("image") ? new File(input, f[5]).getAbsolutePath() : f[5]);
            ad.addItem(p);
        }
        return ad;
    }

    /** Prints each element the ad shows (the page of a full-screen ad: its views after the bar) and what a tap opens. */
    static void describe(ViewGroup ad, Activity host) {
        for (int i = ad instanceof AbsoluteLayout ? 0 : 1; i < ad.getChildCount(); i++) {
            View v = ad.getChildAt(i);
            String where = "full screen";
            if (v.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
                where = "at " + lp.x + "," + lp.y + "," + (lp.x + lp.width) + "," + (lp.y + lp.height);
            }
            String what = v instanceof ImageView ? "image " + size((ImageView) v) : "text \"" + text(v) + "\"";
            v.performClick();
            Intent tap = shadowOf(host).getNextStartedActivity();
            System.out.println("  " + what + " " + where + "; tap opens " + (tap == null ? "nothing" : tap.getAction() + " " + tap.getDataString()));
        }
    }

    static String size(ImageView v) {
        android.graphics.Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        String from = shadowOf(b).getCreatedFromPath(); // Robolectric knows which file the bitmap was read from
        return (from == null ? "" : new File(from).getName() + " ") + b.getWidth() + "x" + b.getHeight() + " px";
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
