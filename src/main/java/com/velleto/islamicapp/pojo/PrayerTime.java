package com.velleto.islamicapp.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the calendar endpoint: one Data entry per day of the requested month, first day first.
 * Field names are the JSON keys Gson maps by; only the parts the app reads are kept.
 */
public class PrayerTime {
    List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        Timings timings;
        Date date;

        public Timings getTimings() {
            return timings;
        }

        public Date getDate() {
            return date;
        }

        /**
         * Each time is text such as "04:12 (EET)": 24-hour time, then the zone in brackets.
         */
        public static class Timings {
            @SerializedName("Imsak")
            String imsak;
            @SerializedName("Fajr")
            String fajr;
            @SerializedName("Sunrise")
            String sunrise;
            @SerializedName("Dhuhr")
            String dhuhr;
            @SerializedName("Asr")
            String asr;
            @SerializedName("Maghrib")
            String maghrib;
            @SerializedName("Isha")
            String isha;

            public String getImsak() {
                return imsak;
            }

            public String getFajr() {
                return fajr;
            }

            public String getSunrise() {
                return sunrise;
            }

            public String getDhuhr() {
                return dhuhr;
            }

            public String getAsr() {
                return asr;
            }

            public String getMaghrib() {
                return maghrib;
            }

            public String getIsha() {
                return isha;
            }
        }

        public static class Date {
            Hijri hijri;
            Gregorian gregorian;

            public Hijri getHijri() {
                return hijri;
            }

            public Gregorian getGregorian() {
                return gregorian;
            }

            /**
             * Day and year come as text, for example "01" and "1445".
             */
            public static class Hijri {
                String day;
                Month month;
                String year;
                Weekday weekday;

                public String getDay() {
                    return day;
                }

                public Month getMonth() {
                    return month;
                }

                public String getYear() {
                    return year;
                }

                public Weekday getWeekday() {
                    return weekday;
                }

                /**
                 * ar holds the Arabic month name.
                 */
                public static class Month {
                    String ar;

                    public String getAr() {
                        return ar;
                    }
                }

                /**
                 * ar holds the Arabic weekday name.
                 */
                public static class Weekday {
                    String ar;

                    public String getAr() {
                        return ar;
                    }
                }
            }

            /**
             * Day and year come as text, for example "01" and "2024".
             */
            public static class Gregorian {
                String day;
                Month month;
                String year;

                public String getDay() {
                    return day;
                }

                public Month getMonth() {
                    return month;
                }

                public String getYear() {
                    return year;
                }

                /**
                 * en holds the English month name, such as "January".
                 */
                public static class Month {
                    String en;

                    public String getEn() {
                        return en;
                    }
                }
            }
        }
    }
}
