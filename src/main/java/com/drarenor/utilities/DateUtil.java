/*
 * Converts between Date and text using a dd/MM/yyyy default or a caller-supplied pattern, and
 * spells numbers of up to four digits and whole dates in Spanish words. numberToWord walks the
 * digit string from the left and keeps a count of digits still to place, which tells it whether
 * the current digit is thousands, hundreds or tens. dateToWord splits a parsed timestamp into day,
 * month name and year, and spells the day and year through numberToWord. Each call builds its own
 * SimpleDateFormat, so no formatter state is shared between threads.
 */
package com.drarenor.utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.text.WordUtils;
import org.springframework.stereotype.Component;

/**
 *
 * Utilerías de fecha que nos permite convertir a
 * String o Date las fechas
 * viceversa
 *
 */
@Component
public class DateUtil {

    private static final String[] single_digits = new String[]{"Cero",
            "Uno","Dos","Tres","Cuatro",
            "Cinco","Seis","Siete","Ocho","Nueve" };

    /**
     * Indexed by 1 plus the units digit when the tens digit is 1, so index 1 is ten and index 10
     * is nineteen.
     */
    private static final String[] two_digits = new String[]{"",
            "Diez","Once","Doce","Trece",
            "Catorce","Quince","Dieciséis",
            "Diecisiete", "Dieciocho","Diecinueve" };

    private static final String[] tens_multiple = new String[]{"",
            "", "Veinte","Treinta","Cuarenta",
            "Cincuenta","Sesenta","Setenta","Ochenta","Noventa" };

    /**
     * Indexed directly by the units digit when the tens digit is 2.
     */
    private static final String[] veintes = new String[]{
    	"Veinte","Veintiuno","Veintidós","Veintitrés","Veinticuatro",
           "Veinticinco","Veintiséis","Veintisiete","Veintiocho","Veintinueve" };
    
    private static final String[] tens_power = new String[]{"", "Cien","Doscientos","Trescientos",
            "Cuatrocientos","Quinientos", "Seiscientos",
            "Setecientos","Ochocientos","Novecientos"};

    private static final String DDMMYYYY = "dd/MM/yyyy";

    /**
     * Parses with the dd/MM/yyyy pattern. The Calendar round trip returns the same instant as the
     * parsed Date.
     */
    public Date parseStringToDate(String dateString) throws ParseException{
        SimpleDateFormat formatter = new SimpleDateFormat(DDMMYYYY);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime( formatter.parse(dateString));
        return calendar.getTime( );
    }

    public Date parseStringToDate(String dateString, String dateFormat) throws ParseException{
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime( formatter.parse(dateString));
        return calendar.getTime( );
    }

    /**
     * A null date gives an empty string rather than an exception.
     */
    public static String  parseDateToString(Date date){
    	String dateString = "";
    	if( date!= null) {
	        DateFormat format = new SimpleDateFormat(DDMMYYYY);
	        dateString = format.format(date);
    	}
        return dateString;
    }
    
    public static String  parseDateToString(Date date, String dateFormat){
    	String dateString = "";
    	if( date!= null) {
	        DateFormat format = new SimpleDateFormat(dateFormat);
	        dateString = format.format(date);
    	}
        return dateString;
    }
    public static String numberToWord(String num){

        // Characters become array indexes by subtracting '0', so the input is expected to hold
        // only digits.
        char[] charNum = num.toCharArray();
        StringBuilder result = new StringBuilder();
        int len = charNum.length;
        //  verify length digit number
        if (len == 0 || len > 4){
            return "";
        }
        //  number is with only one digit
        if (len == 1){
            // A single digit is looked up directly: "7" gives "Siete" and "0" gives "Cero".
            return single_digits[charNum[0] - '0'];
        }

        for(int x = 0 ; x < charNum.length; x++){
            // len counts the digits still to place, and a value above 3 means the thousands digit.
            // That digit is omitted when 0 and written as plain Mil when 1, so "1999" becomes "Mil
            // Novecientos Noventa y Nueve".
            if(len > 3 ){
                if(charNum[x]-'0'!=0) {
                    if(charNum[x]-'0'!=1){
                        result.append(single_digits[charNum[x] - '0']);
                        result.append(" ");
                        result.append("Mil ");
                    }else{
                        result.append("Mil ");
                    }

                }
                len --;
            }else if(len ==3 ){
                // One hundred alone is "Cien"; followed by tens or units it is "Ciento": "150" gives
                // "Ciento Cincuenta".
                boolean ciento = charNum[x] == '1' && (charNum[x + 1] != '0' || charNum[x + 2] != '0');
                result.append(ciento ? "Ciento" : tens_power[charNum[x] - '0']);
                // A zero hundreds digit adds the empty tens_power entry and no space, so "2024"
                // goes straight from "Dos Mil " to the tens.
                if(charNum[x]-'0'!=0) result.append(" ");
                len --;
            } else {
                // Ten to nineteen and twenty to twenty-nine are single words that cover both
                // remaining digits, so the method returns at once: "2015" gives "Dos Mil Quince".
                if(charNum[x]-'0' == 1){
                    int sum = charNum[x] - '0' +  charNum[x+1] - '0';
                    result.append(two_digits[sum]);
                    return result.toString();
                }else if(charNum[x]-'0' == 2){
                    int index = charNum[x+1] - '0';
                    result.append(veintes[index]);
                    return result.toString();
                }
                else{
                    // Other tens join the units with y. A zero tens digit writes nothing, so the
                    // day "05" gives "Cinco", and a zero units digit is dropped, so "2000" becomes
                    // "Dos Mil".
                    int j = charNum[x] - '0';
                    if(j > 0) {
                        if(charNum[x+1] - '0'!=0) {
                            result.append(tens_multiple[j]);
                            result.append(" y ");
                        }
                        else{
                            result.append(tens_multiple[j]);
                        }
                    }
                    // Consumes the units digit here, so the loop ends after this pair.
                    x++;
                    if(charNum[x] - '0'!=0) {
                        result.append(single_digits[charNum[x] - '0']);
                    }
                }

            }

        }
        // Trimming removes the space left when the trailing digits are zeros, e.g. "1000" gives
        // "Mil" and "100" gives "Cien".
        return result.toString().trim();
    }

    public static String dateToWord(String date) throws ParseException {
        StringBuilder result = new StringBuilder();
        // Input must match yyyy-MM-dd HH:mm:ss and is parsed once per field. The Spanish locale
        // gives the month name, which is capitalized next: "2024-03-05 10:00:00" gives "Cinco de
        // Marzo de Dos Mil Veinticuatro".
        String day = new SimpleDateFormat("dd", new Locale("ES")).format(parse(date));
        String month = new SimpleDateFormat("MMMM", new Locale("ES")).format(parse(date));
        month = WordUtils.capitalize(month);
        String year = new SimpleDateFormat("yyyy", new Locale("ES")).format(parse(date));
        result.append(numberToWord(day));
        result.append(" de ");
        result.append(month);
        result.append(" de ");
        result.append(numberToWord(year));

        return result.toString();
    }

    private static Date parse(String date) throws ParseException {
        return  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    }
}
