/*
 * Supplies one date-header page per day of the prayer-times month to the date pager. Each page
 * shows the Hijri day, Arabic month name and year, and below it the Arabic weekday with the
 * Gregorian day, an Arabic month name from findGregorianMonth and the year. Pages are inflated
 * from prayer_date_item when needed and removed again in destroyItem, and the page view itself is
 * the key object.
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

public class SliderDateAdupter extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<PrayerTime.Data> dateList;


    public SliderDateAdupter(Context context) {
        this.context = context;
    }

    /**
     * Holds the list passed in; the page count follows that list's size.
     */
    public SliderDateAdupter(Context context, List<PrayerTime.Data> datas) {
        this.context = context;
        this.dateList = datas;
    }

    @Override
    public int getCount() {
        return dateList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object is the page view itself, whose root must be a LinearLayout for this cast
        // and the one in destroyItem.
        return view == (LinearLayout) object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String gregmonth = "";
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching; the page is added to the container explicitly below.
        View view = layoutInflater.inflate(R.layout.prayer_date_item, container, false);


        TextView txt_context_en = view.findViewById(R.id.txt_data);
        TextView txt_hjrcontext = view.findViewById(R.id.txt_hjry_data);

        PrayerTime.Data.Date date = dateList.get(position).getDate();
        PrayerTime.Data.Date.Hijri hijri = date.getHijri();
        PrayerTime.Data.Date.Gregorian gregorian = date.getGregorian();

        txt_hjrcontext.setText(hijri.getDay() + " " + hijri.getMonth().getAr() + " " + hijri.getYear());
        gregmonth = findGregorianMonth(gregorian);
        // The weekday comes from the Hijri part of the date, in Arabic, and precedes the Gregorian
        // day and year.
        txt_context_en.setText(hijri.getWeekday().getAr() + " " + gregorian.getDay() + " " + gregmonth + " " + gregorian.getYear());


        container.addView(view);
        return view;
    }

    /**
     * Matches the English month name without regard to case; any name not matched by an earlier
     * branch gets the final one.
     */
    private String findGregorianMonth(PrayerTime.Data.Date.Gregorian gregorian) {
        String gregmonth;
        if (gregorian.getMonth().getEn().equalsIgnoreCase("January"))
            gregmonth = "يناير";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("February"))
            gregmonth = "فبراير";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("March"))
            gregmonth = "مارس";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("April"))
            gregmonth = "أبريل";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("May"))
            gregmonth = "مايو";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("June"))
            gregmonth = "يونيو";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("July"))
            gregmonth = "يوليو";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("August"))
            gregmonth = "أغسطس";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("September"))
            gregmonth = "سبتمبر";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("October"))
            gregmonth = "أكتوبر";
        else if (gregorian.getMonth().getEn().equalsIgnoreCase("November"))
            gregmonth = "نوفمبر";
        else
            gregmonth = "ديسيمبر";
        return gregmonth;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes notifyDataSetChanged drop and rebuild every page instead of keeping the old ones.
        return PagerAdapter.POSITION_NONE;
    }
}
