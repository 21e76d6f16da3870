/*
 * Holds four string settings in memory and in a Properties file in the app's private files
 * directory. The one-argument constructor loads that file. The two-argument constructor parses a
 * "key=value;" string, writes it to the file, then reloads it. toString emits the same semicolon
 * format, and null fields print as the text "null". save writes blank fields as empty strings.
 */
package bl3ck.spacey.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads and manages the configuration for the application.
 * the data is hold in a file
 * TEXT, TEXTCOLOR, IMAGE, HOUR24
 */
public class Configuration {

    private Context context;

    private String text;

    private String textColor;

    private String image;

    private String is24HourFormat;

    private static final String CONFIG_FILENAME = "firstwatch.cfg";

    private static final String TEXT = "text";

    private static final String TEXTCOLOR = "textcolor";

    private static final String IMAGE = "image";

    private static final String HOUR24 = "hour24";

    public Configuration(Context context){
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // A missing or unreadable file is ignored, leaving every field null.
        try (InputStream reader = new FileInputStream(getConfigFile())){
            Properties props = new Properties();
            props.load(reader);
            text = props.getProperty(TEXT);
            textColor = props.getProperty(TEXTCOLOR);
            image = props.getProperty(IMAGE);
            is24HourFormat = props.getProperty(HOUR24);
        }catch (FileNotFoundException fne){
        }catch (IOException io){

        }
    }

    public Configuration(Context context, String conf) throws IOException, FileNotFoundException {
        if (conf != null){
            Properties props = new Properties();
            // Example: "text=hi;image=;hour24=true;" yields text "hi", image "" and hour24 "true";
            // split drops the empty token after the final ";". Only the part before a second "="
            // in a value is kept.
            String[] tokens = conf.split(";");
            for (String s : tokens){
                String[] p = s.split("=");
                props.setProperty(p[0], p.length > 1 && StringUtils.isNotBlank(p[1])?p[1]:"");
            }
            this.context = context;
            try (FileOutputStream out = new FileOutputStream(getConfigFile())){
                props.store(out, "Props");
            }
            // Reloads so the fields match what was just written; a null conf leaves context and
            // all fields null.
            init(context);
        }
    }

    @Override
    public String toString() {
        return
                TEXT + "=" + text + ";" +
                TEXTCOLOR + "=" + textColor  + ";" +
                IMAGE + "=" + image + ";" +
                HOUR24 + "=" + is24HourFormat + ";";
    }

    public boolean  save(){
        boolean ret = true;
        Properties props = new Properties();
        // Blank or null values are stored as "" so Properties never receives null.
        props.setProperty(TEXT, StringUtils.isNotBlank(text)?text:"");
        props.setProperty(TEXTCOLOR, StringUtils.isNotBlank(textColor)?textColor:"");
        props.setProperty(IMAGE, StringUtils.isNotBlank(image)?image:"");
        props.setProperty(HOUR24, StringUtils.isNotBlank(is24HourFormat)?is24HourFormat:"");
        try (FileOutputStream out = new FileOutputStream(getConfigFile())){
            props.store(out, "Props");
        }catch (FileNotFoundException fne){
            ret = false;
        }catch (IOException io){
            ret = false;
        }
        return ret;
    }


    /**
     * Returns null when no context was given.
     */
    private File getConfigFile(){
        File ret = null;
        if (context != null){
            ret = context.getFileStreamPath(CONFIG_FILENAME);
        }
        return ret;
    }

    public Context getContex(){
        return context;
    }

    public String getText(){
        return text;
    }

    public void setText(String text){
        this.text = text;
    }

    public String getTextColor(){
        return textColor;
    }

    public void setTextColor(String textColor){
        this.textColor = textColor;
    }

    public String getImage(){
        return image;
    }

    public void setImage(String image){
        this.image = image;
    }

    public boolean is24HourFormat(){
        // Only "true", in any case, counts; null, "" and "false" all read as false.
        return "true".equalsIgnoreCase(is24HourFormat);
    }

    public void set24HourFormat(boolean format){
        is24HourFormat = format?"true":"false";
    }
}
