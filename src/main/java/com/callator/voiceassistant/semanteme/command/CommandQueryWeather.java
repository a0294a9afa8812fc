/*
 * Resolves a city code, fetches the weather and turns the result into a spoken sentence. execute
 * first speaks any direct text, then stops if there is no network, then takes the code from
 * preferences or the saved city name when no city was said, or from a lookup of the spoken city.
 * The sentinel DEF_CITY_CODE starts a location request with locationListener; a real code starts
 * WeatherQueryThread; no code sends the sentence to the server. queryWeather fills weatherResult
 * on the given instance, and getWeatherText reads that result with dayOffset and cityName to fill
 * WEATHER_TEXT_FORMAT.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.base.command.CommandArguments;
import com.base.net.NetworkUtil;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.parse.IVoiceCommand;
import com.almefen.assistant.main.R;
import com.almefen.common.city.CityCodeLookup;
import com.almefen.common.city.CityInfo;
import com.almefen.common.config.AppConstants;
import com.almefen.common.util.HttpFetcher;
import com.almefen.common.util.WeatherParser;
import com.almefen.common.util.WeatherResult;

/**
 * Answers a weather request. The String constructor only speaks the given text. The
 * CommandArguments constructor reads the city from argument 0 and the day offset from argument 1,
 * and then a forecast is fetched. isExternal is true on the main screen; the service's
 * CommandQueryWeatherExternal clears it and speaks the answer itself.
 */
public class CommandQueryWeather extends AbstractVoiceCommand {

    /**
     * Appended to SERVER_URL and followed by the city code.
     */
    public static final String QUERY_URL = "weather/getWeather?city=";

    public static final String QUERY_REALTIME_URL = "http://www.weather.com.cn/data/sk/";

    /**
     * Each parenthesised placeholder is replaced in getWeatherText.
     */
    public static final String WEATHER_TEXT_FORMAT = "(city)(date)(weather)，(wind)，气温：(degree)。(note)";

    public static final String IWEATHER_ADDRESS = "http://www.google.com/ig/api?hl=zh-cn&weather=,,,";

    /**
     * Comes from a preference, a lookup, or the DEF_CITY_CODE sentinel; it is null after a failed
     * lookup of a spoken city.
     */
    String cityCode;
    String cityName;
    WeatherResult weatherResult;
    /**
     * Always 0 to 3 after parseDayIndex, and used as the index into forecasts.
     */
    int dayOffset;
    /**
     * Set only when a numeric day falls outside 0 to 3.
     */
    boolean dayIndexInvalid = false;

    protected boolean isExternal = true;

    /**
     * Only stores the text; city and day keep their defaults, so execute just speaks it.
     */
    public CommandQueryWeather(Context context, CommandArguments commandArgs, String action) {
        super(context, commandArgs, "CommandQueryWeather");
        this.directText = action;
    }

    /**
     * Returns "" when there is no result or no forecasts. The note is added only for day 0 and the
     * default case. forecasts must have an entry at dayOffset. Each "-" in the temperature becomes
     * the spoken word for below zero.
     */
    static String getWeatherText(CommandQueryWeather weather) {
        String note = "";
        String text;
        if (weather.weatherResult != null && weather.weatherResult.forecasts != null) {
            String date;
            switch (weather.dayOffset) {
                case 0:
                    date = "今天";
                    note = weather.weatherResult.note;
                    break;
                case 1:
                    date = "明天";
                    break;
                case 2:
                    date = "后天";
                    break;
                case 3:
                    date = "大后天";
                    break;
                default:
                    date = "今天";
                    note = weather.weatherResult.note;
                    break;
            }
            // A null city is turned into "" because String.replace throws on a null replacement.
            if (weather.cityName == null) {
                weather.cityName = "";
            }
            String city = weather.cityName;
            String weatherDesc = weather.weatherResult.forecasts[weather.dayOffset].weather;
            String wind = weather.weatherResult.forecasts[weather.dayOffset].wind;
            String degree = weather.weatherResult.forecasts[weather.dayOffset].temperature.replace("-", "零下");
            text = WEATHER_TEXT_FORMAT.replace("(city)", city)
                    .replace("(date)", date).replace("(weather)", weatherDesc).replace("(wind)", wind)
                    .replace("(degree)", degree).replace("(note)", note);
        } else {
            text = "";
        }
        LogManager.d("CommandQueryWeather", "getWeatherText", "weather info:" + text);
        return text;
    }

    // Drops the last character of names of three or more characters that are not in the full-name list
    static String trimCityName(String name) {
        if (name.length() >= 3) {
            boolean found = false;
            for (int i = 0; i < AppConstants.FULL_CITY_NAMES.length; i++) {
                if (name.equals(AppConstants.FULL_CITY_NAMES[i])) {
                    found = true;
                }
            }
            if (!found) {
                name = name.substring(0, name.length() - 1);
            }
            return name;
        }
        return name;
    }

    /**
     * Null or non-numeric input gives 0 without setting the flag; "5" gives 0 and sets
     * dayIndexInvalid.
     */
    private int parseDayIndex(String day) {
        int i = 0;
        if (day != null) {
            try {
                i = Integer.valueOf(day);
                if (i > 3 || i < 0) {
                    i = 0;
                    dayIndexInvalid = true;
                }

            } catch (Exception ignored) {
            }
        }
        return i;
    }

    /**
     * Logs the order as city plus day word plus "天气" before fetching, with no day word for today.
     * It then reads the forecast from the app server and real-time data from QUERY_REALTIME_URL
     * with cityCode + ".html". Always returns true.
     */
    static boolean queryWeather(CommandQueryWeather weather) {
        StringBuilder builder = new StringBuilder(String.valueOf(weather.cityName));
        String day = "";
        switch (weather.dayOffset) {
            case 1:
                day = "明天";
                break;
            case 2:
                day = "后天";
                break;
            case 3:
                day = "大后天";
                break;
            default:
                break;
        }
        // The older set kept it with its most-used orders (AppConfig.saveOrders), which this set
        // does not have; it is logged.
        LogManager.i("CommandQueryWeather", "queryWeather", builder.append(day).append("天气").toString());
        HttpFetcher fetcher = new HttpFetcher();
        String forecastData = fetcher.get(AppConstants.SERVER_URL + QUERY_URL + weather.cityCode);
        String realtimeData = fetcher.get(QUERY_REALTIME_URL + weather.cityCode + ".html");
        // The forecast is parsed first, and the real-time data is attached to the object that
        // parseForecast returned.
        WeatherParser parser = new WeatherParser(forecastData);
        weather.weatherResult = parser.parseForecast();
        parser.parseRealtime(realtimeData);
        weather.weatherResult.realtime = parser.getRealtime();
        return true;
    }

    /**
     * Argument 1 is the day and argument 0 the city; a null city becomes "".
     */
    public CommandQueryWeather(Context context, CommandArguments commandArgs) {
        super(context, commandArgs, "CommandQueryWeather");

        dayOffset = parseDayIndex(commandArgs.getArgument(1));

        cityName = commandArgs.getArgument(0);
        if (cityName == null)
            cityName = "";
    }

    /**
     * Handler bound to this instance.
     */
    Handler weatherHandler = new WeatherHandler(this);

    /**
     * Returns true when no network is available; the no-network answer has then been shown, so
     * the caller stops.
     */
    private boolean checkNetworkError() {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            sendAnswerSession(mContext.getString(R.string.weather_no_network));
            return true;
        }
        return false;
    }

    /**
     * The sentence goes to the answer server, whose command answers it.
     */
    private void sendWaitingRequest() {
        sendToServer(mCommandArguments.text);
    }

    /**
     * Receives the result of the location request started for the DEF_CITY_CODE case.
     */
    private BDLocationListener locationListener = new WeatherLocationListener(
            this);
    /**
     * Non-empty only when the action constructor was used.
     */
    private String directText;

    @Override
    public IVoiceCommand execute() {
        if (directText != null && !"".equals(directText)) {
            sendAnswerSession(directText);
        } else {
            if (!checkNetworkError()) {
                // A literal two-quote string counts as no city.
                if (cityName == null || cityName.equals("")
                        || cityName.equals("\"\"")) {
                    cityCode = mBaseContext.getPrefString("PKEY_ASS_CITY_CODE");
                    LogManager.d("def code:" + cityCode);

                    // When no code is stored, the saved city name is looked up, and a code that is
                    // found is stored for next time.
                    if (cityCode == null || cityCode.equals("")) {
                        String city = mBaseContext.getPrefString("PKEY_ASS_CITY_NAME", "");
                        LogManager.w("def city:" + city);
                        CityCodeLookup cityLookup = new CityCodeLookup(getContext());
                        CityInfo cityInfo = cityLookup.lookup(city);
                        if (cityInfo == null || cityInfo.code == null || cityInfo.code.equals("")) {
                            LogManager.w("null city code!");
                            cityCode = "DEF_CITY_CODE";
                        } else {
                            cityCode = cityInfo.code;
                            mBaseContext.setPrefString("PKEY_ASS_CITY_CODE", cityCode);
                        }

                    }

                    if (cityCode == null || cityCode.equals("")) {
                        cityCode = "DEF_CITY_CODE";
                    }

                } else {
                    LogManager.i("CommandQueryWeather", "getCityCode", "city:"
                            + cityName);

                    CityCodeLookup cityLookup = new CityCodeLookup(getContext());
                    CityInfo info = cityLookup.lookup(cityName);
                    // An unknown city clears both values, so execution falls through to
                    // sendWaitingRequest.
                    if (info == null || info.code == null || info.code.equals("")) {

                        LogManager.w("no city info");
                        cityName = "";
                        cityCode = null;

                    } else {
                        cityCode = info.code;
                    }
                }

                if (cityCode == null || cityCode.trim().equals("")) {
                    LogManager.e("null city code!");
                }

                // The sentinel first asks the user for a location and then starts the location
                // client with locationListener.
                if (cityCode != null && cityCode.equals("DEF_CITY_CODE")) {
                    sendAnswerSession(getContext().getString(R.string.ASKD_FOR_LOCATION));

                    LocationClient mLocClient = new LocationClient(getContext());
                    LocationClientOption option = new LocationClientOption();
                    option.a();
                    option.a("bd09ll");
                    option.a(2);
                    option.c("locSDKDemo2");
                    option.b("all");
                    mLocClient.a(option);
                    mLocClient.b(locationListener);
                    mLocClient.c();

                } else if (cityCode != null && !cityCode.equals("")) {

                    // A real code is handed to WeatherQueryThread, and execute returns without
                    // waiting.
                    Thread t = new WeatherQueryThread(this);
                    t.start();
                } else {
                    sendWaitingRequest();
                    LogManager.e("CommandQueryWeather", "excute", "query failed");
                }
                return null;
            }
        }
        return null;
    }

}
