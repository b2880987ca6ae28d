/*
 * Supplies pages to an androidx ViewPager, one for each PrayerTime.Data entry in the list passed
 * to the constructor. For each page, instantiateItem inflates the prayer_item layout and reads
 * seven timing strings from that entry. It rewrites each string from 24-hour "HH:mm (ZONE)" form
 * into 12-hour text with an Arabic suffix, fills the matching TextViews and attaches the view to
 * the container, and destroyItem detaches it again. The pager pairs pages with views through
 * isViewFromObject, and getItemPosition makes it rebuild every page whenever the data set is
 * reported changed.
 */
package com.velleto.islamicapp.ui.prayerTime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velleto.islamicapp.R;
import com.velleto.islamicapp.pojo.PrayerTime;

import java.util.List;

public class SliderTimingsAdupter extends PagerAdapter {
    /**
     * Used to look up the inflater service each time a page is built.
     */
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Backs getCount and the text of every page; only the reference is stored, so the owner's
     * edits to the list appear once the pager is told the data changed.
     */
    List<PrayerTime.Data> dataList;



    public SliderTimingsAdupter(Context context) {
        this.context = context;
    }
    /**
     * Keeps a reference to the caller's list, and page i shows dataList.get(i).
     */
    public SliderTimingsAdupter(Context context, List<PrayerTime.Data> dataList) {
        this.context = context;
        this.dataList=dataList;
    }





    /**
     * One page per entry, so an empty list gives a pager with no pages.
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * POSITION_NONE tells the pager that no existing page keeps its place, so after
     * notifyDataSetChanged it destroys and re-instantiates every page with text from the current
     * list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    /**
     * instantiateItem returns the inflated view itself, so pages are matched by identity; the cast
     * requires the prayer_item root to be a LinearLayout and throws ClassCastException otherwise.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Fetched on every call and stored in the shared field, replacing the previous inflater.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly near the end
        // of this method.
        View view = layoutInflater.inflate(R.layout.prayer_item, container, false);
        TextView imsak = view.findViewById(R.id.txt_imsak);
        TextView fajr = view.findViewById(R.id.txt_fajr);
        TextView sunriseTxt = view.findViewById(R.id.txt_Sunrise);
        TextView dhuhr = view.findViewById(R.id.txt_dhuhr);
        TextView asr = view.findViewById(R.id.txt_asr);
        TextView  maghrib= view.findViewById(R.id.txt_maghrib);
        TextView isha= view.findViewById(R.id.txt_isha);
        // All seven strings come from the same entry at position; a null timings object throws
        // here, and a null string throws at its substring below.
        String Afajr = dataList.get(position).getTimings().getFajr();
        String Aimsak = dataList.get(position).getTimings().getImsak();
        String Asunrise = dataList.get(position).getTimings().getSunrise();
        String Adhuhr = dataList.get(position).getTimings().getDhuhr();
        String Aasr = dataList.get(position).getTimings().getAsr();
        String Amaghrib = dataList.get(position).getTimings().getMaghrib();
        String Aisha = dataList.get(position).getTimings().getIsha();
        // each time comes as "HH:mm (ZONE)", the zone of any name, and is shown in 12-hour form with an Arabic AM/PM suffix
        String clean = Aimsak.substring(0,Aimsak.indexOf(" ("));
        // If the " (" separator is missing, indexOf returns -1 and the substring above throws
        // StringIndexOutOfBoundsException; split yields hour and minute, and parseInt throws
        // NumberFormatException on a non-numeric hour.
        String [] AimsakSp = clean.split(":");
        String Aimsak1;
        // The cascade keys on hour minus 12: positive means afternoon, zero is noon, twelve means
        // hour 24, and anything else is a morning hour kept as written, so "04:30" shows as
        // "04:30ص".
        if ((Integer.parseInt(AimsakSp[0])- 12)>0)
        {
            // Example: "18:05 (UTC)" gives 18 - 12 = 6, padded to "06", so the text is "06:05 م".
            AimsakSp[0] =String.valueOf(Integer.parseInt(AimsakSp[0])- 12);
            if (Integer.parseInt(AimsakSp[0])<10)
                AimsakSp[0]="0"+AimsakSp[0];
            Aimsak1=AimsakSp[0]+":"+AimsakSp[1]+" م";
        }else if ((Integer.parseInt(AimsakSp[0])- 12)==0)
        {
            // Noon keeps hour 12 with the PM suffix, for example "12:15 م".
            AimsakSp[0] =String.valueOf(12);
            Aimsak1=AimsakSp[0]+":"+AimsakSp[1]+" م";
        }else if ((Integer.parseInt(AimsakSp[0])- 12)==12)
        {
            // An hour of 24 becomes 12 with the AM suffix, so "24:00" shows as "12:00ص"; the
            // morning suffix is joined without a space, unlike the PM one.
            AimsakSp[0] =String.valueOf(Integer.parseInt(AimsakSp[0])- 12);
            Aimsak1=AimsakSp[0]+":"+AimsakSp[1]+"ص";
        }else
            Aimsak1=AimsakSp[0]+":"+AimsakSp[1]+"ص";

        // Fajr, sunrise, dhuhr, asr, maghrib and isha repeat the imsak steps unchanged, so any
        // change to the formatting has to be made in all seven blocks.
        clean = Afajr.substring(0,Afajr.indexOf(" ("));
        String [] AfajrSp = clean.split(":");
        String Afajr1;
        if ((Integer.parseInt(AfajrSp[0])- 12)>0)
        {
            AfajrSp[0] =String.valueOf(Integer.parseInt(AfajrSp[0])- 12);
            if (Integer.parseInt(AfajrSp[0])<10)
                AfajrSp[0]="0"+AfajrSp[0];
            Afajr1=AfajrSp[0]+":"+AfajrSp[1]+" م";
        }else if ((Integer.parseInt(AfajrSp[0])- 12)==0)
        {
            AfajrSp[0] =String.valueOf(12);
            Afajr1=AfajrSp[0]+":"+AfajrSp[1]+" م";
        }else if ((Integer.parseInt(AfajrSp[0])- 12)==12)
        {
            AfajrSp[0] =String.valueOf(Integer.parseInt(AfajrSp[0])- 12);
            Afajr1=AfajrSp[0]+":"+AfajrSp[1]+"ص";
        }else
            Afajr1=AfajrSp[0]+":"+AfajrSp[1]+"ص";

        clean = Asunrise.substring(0,Asunrise.indexOf(" ("));
        String [] AsunriseSp = clean.split(":");
        String Asunrise1;
        if ((Integer.parseInt(AsunriseSp[0])- 12)>0)
        {
            AsunriseSp[0] =String.valueOf(Integer.parseInt(AsunriseSp[0])- 12);
            if (Integer.parseInt(AsunriseSp[0])<10)
                AsunriseSp[0]="0"+AsunriseSp[0];
            Asunrise1=AsunriseSp[0]+":"+AsunriseSp[1]+" م";
        }else if ((Integer.parseInt(AsunriseSp[0])- 12)==0)
        {
            AsunriseSp[0] =String.valueOf(12);
            Asunrise1=AsunriseSp[0]+":"+AsunriseSp[1]+" م";
        }else if ((Integer.parseInt(AsunriseSp[0])- 12)==12)
        {
            AsunriseSp[0] =String.valueOf(Integer.parseInt(AsunriseSp[0])- 12);
            Asunrise1=AsunriseSp[0]+":"+AsunriseSp[1]+"ص";
        }else
            Asunrise1=AsunriseSp[0]+":"+AsunriseSp[1]+"ص";

        clean = Adhuhr.substring(0,Adhuhr.indexOf(" ("));
        String [] AdhuhrSp = clean.split(":");
        String Adhuhr1;
        if ((Integer.parseInt(AdhuhrSp[0])- 12)>0)
        {
            AdhuhrSp[0] =String.valueOf(Integer.parseInt(AdhuhrSp[0])- 12);
            if (Integer.parseInt(AdhuhrSp[0])<10)
                AdhuhrSp[0]="0"+AdhuhrSp[0];
            Adhuhr1=AdhuhrSp[0]+":"+AdhuhrSp[1]+" م";
        }else if ((Integer.parseInt(AdhuhrSp[0])- 12)==0)
        {
            AdhuhrSp[0] =String.valueOf(12);
            Adhuhr1=AdhuhrSp[0]+":"+AdhuhrSp[1]+" م";
        }else if ((Integer.parseInt(AdhuhrSp[0])- 12)==12)
        {
            AdhuhrSp[0] =String.valueOf(Integer.parseInt(AdhuhrSp[0])- 12);
            Adhuhr1=AdhuhrSp[0]+":"+AdhuhrSp[1]+"ص";
        }else
            Adhuhr1=AdhuhrSp[0]+":"+AdhuhrSp[1]+"ص";

        clean = Aasr.substring(0,Aasr.indexOf(" ("));
        String [] AasrSp = clean.split(":");
        String Aasr1;
        if ((Integer.parseInt(AasrSp[0])- 12)>0)
        {
            AasrSp[0] =String.valueOf(Integer.parseInt(AasrSp[0])- 12);
            if (Integer.parseInt(AasrSp[0])<10)
                AasrSp[0]="0"+AasrSp[0];
            Aasr1=AasrSp[0]+":"+AasrSp[1]+" م";
        }else if ((Integer.parseInt(AasrSp[0])- 12)==0)
        {
            AasrSp[0] =String.valueOf(12);
            Aasr1=AasrSp[0]+":"+AasrSp[1]+" م";
        }else if ((Integer.parseInt(AasrSp[0])- 12)==12)
        {
            AasrSp[0] =String.valueOf(Integer.parseInt(AasrSp[0])- 12);
            Aasr1=AasrSp[0]+":"+AasrSp[1]+"ص";
        }else
            Aasr1=AasrSp[0]+":"+AasrSp[1]+"ص";

        clean = Amaghrib.substring(0,Amaghrib.indexOf(" ("));
        String [] AmaghribSp = clean.split(":");
        String Amaghrib1;
        if ((Integer.parseInt(AmaghribSp[0])- 12)>0)
        {
            AmaghribSp[0] =String.valueOf(Integer.parseInt(AmaghribSp[0])- 12);
            if (Integer.parseInt(AmaghribSp[0])<10)
                AmaghribSp[0]="0"+AmaghribSp[0];
            Amaghrib1=AmaghribSp[0]+":"+AmaghribSp[1]+" م";
        }else if ((Integer.parseInt(AmaghribSp[0])- 12)==0)
        {
            AmaghribSp[0] =String.valueOf(12);
            Amaghrib1=AmaghribSp[0]+":"+AmaghribSp[1]+" م";
        }else if ((Integer.parseInt(AmaghribSp[0])- 12)==12)
        {
            AmaghribSp[0] =String.valueOf(Integer.parseInt(AmaghribSp[0])- 12);
            Amaghrib1=AmaghribSp[0]+":"+AmaghribSp[1]+"ص";
        }else
            Amaghrib1=AmaghribSp[0]+":"+AmaghribSp[1]+"ص";

        clean = Aisha.substring(0,Aisha.indexOf(" ("));
        String [] AishaSp = clean.split(":");
        String Aisha1;
        if ((Integer.parseInt(AishaSp[0])- 12)>0)
        {
            AishaSp[0] =String.valueOf(Integer.parseInt(AishaSp[0])- 12);
            if (Integer.parseInt(AishaSp[0])<10)
                AishaSp[0]="0"+AishaSp[0];
            Aisha1=AishaSp[0]+":"+AishaSp[1]+" م";
        }else if ((Integer.parseInt(AishaSp[0])- 12)==0)
        {
            AishaSp[0] =String.valueOf(12);
            Aisha1=AishaSp[0]+":"+AishaSp[1]+" م";
        }else if ((Integer.parseInt(AishaSp[0])- 12)==12)
        {
            AishaSp[0] =String.valueOf(Integer.parseInt(AishaSp[0])- 12);
            Aisha1=AishaSp[0]+":"+AishaSp[1]+"ص";
        }else
            Aisha1=AishaSp[0]+":"+AishaSp[1]+"ص";


        // Each formatted string goes to the TextView whose id matches its timing.
        imsak.setText(Aimsak1);
        fajr.setText(Afajr1);
        sunriseTxt.setText(Asunrise1);
        dhuhr.setText(Adhuhr1);
        asr.setText(Aasr1);
        maghrib.setText(Amaghrib1);
        isha.setText(Aisha1);
        // Adding the view here puts it on screen, and the pager later passes this same returned
        // view to isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }


    /**
     * Removes the page's view when the pager drops it, for example a page that leaves the pager's
     * kept range or every page after a data change; the same LinearLayout cast applies.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);

    }
}
