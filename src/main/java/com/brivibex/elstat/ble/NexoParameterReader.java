package com.brivibex.elstat.ble;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brivibex.elstat.model.NexoParameter;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.service.NexoControllerAssets;
import com.brivibex.elstat.model.table.TableRow;
import com.brivibex.elstat.sdk.R;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class for reading and converting parameters.json.
 */

public class NexoParameterReader {

    private static final String PARAMETERS_FILENAME = "parameters.json";

    public static final String CELSIUS_UNIT = "°C";
    public static final String FAHRENHEIT_UNIT = "°F";

    /**
     * Parsed parameters.
     */
    private ArrayList<NexoParameter> mParametersList;

    /**
     * Application context.
     */
    private Context mContext;

    public NexoParameterReader(Context context) {
        mContext = context;

        // Parsing runs once, in the constructor. If it fails, getParametersList returns null.
        parseParameterList();
    }

    /**
     * Parse json list of parameters
     */
    private void parseParameterList() {
        InputStream paramsInput = null;
        BufferedInputStream buffInput = null;
        try {
            // read assets file
            paramsInput = mContext.getResources().getAssets().open(PARAMETERS_FILENAME);

            buffInput = new BufferedInputStream(paramsInput);

            // For a List target Jackson builds an ArrayList, which this cast relies on.
            mParametersList = (ArrayList<NexoParameter>) (new ObjectMapper()).readValue(buffInput, new TypeReference<List<NexoParameter>>() {
            });

            // replacing translation holders with string content (if they exists)
            if (mParametersList != null) {
                for (int i = 0; i < mParametersList.size(); i++) {
                    if (!TextUtils.isEmpty(mParametersList.get(i).getDescription())) {
                        mParametersList.get(i).setDescription(getTranslatedString(mParametersList.get(i).getDescription()));
                    }
                    if (!TextUtils.isEmpty(mParametersList.get(i).getLongDescription())) {
                        mParametersList.get(i).setLongDescription(getTranslatedString(mParametersList.get(i).getLongDescription()));
                    }
                    if (mParametersList.get(i).getStringValues() != null) {
                        mParametersList.get(i).setStringValues(getTranslatedStringArray(mParametersList.get(i).getStringValues()));
                    }
                    if (mParametersList.get(i).getDescriptionTable() != null) {
                        mParametersList.get(i).setDescriptionTable(getTranslatedDescriptionTable(mParametersList.get(i).getDescriptionTable()));
                    }
                    if (mParametersList.get(i).getDescriptionTableAlternativeForNode() != null) {
                        mParametersList.get(i).setDescriptionTableAlternativeForNode(getTranslatedString(mParametersList.get(i).getDescriptionTableAlternativeForNode()));
                    }
                }
            }

        } catch (Exception ignored) {
        } finally {
            // Each stream is closed in its own try, so a failing close does not skip the other.
            if (buffInput != null) {
                try {
                    buffInput.close();
                } catch (Exception ignored) {
                }
            }
            if (paramsInput != null) {
                try {
                    paramsInput.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * @return parsed parameters list
     */
    public ArrayList<NexoParameter> getParametersList() {
        // The list is null if parameters.json could not be read or parsed.
        return mParametersList;
    }


    /**
     * isDefault selects the parameter's default instead of its current value.
     */
    public static String getParameterStringValue(NexoParameter param, NexoControllerAssets.TemperatureUnit temperatureUnit, boolean isDefault) {
        return intValueToString(
                param,
                temperatureUnit,
                isDefault ? param.getDefault() : param.getValue()
        );
    }

    /**
     * Evaluate int value type and convert it to String.
     *
     * @param parameter   convert int value to string for this parameter.
     * @param temperature defines required temperature unit (Celsius of Fahrenheit).
     * @return string converted value.
     */
    public static String intValueToString(NexoParameter parameter, NexoControllerAssets.TemperatureUnit temperature, int value) {
        // The unit is appended by default.
        return intValueToString(parameter, temperature, value, true);
    }

    /**
     * Evaluate int value type and convert it to String.
     *
     * @param parameter   convert int value to string for this parameter.
     * @param temperature defines required temperature unit (Celsius of Fahrenheit).
     * @return string converted value.
     */
    public static String intValueToString(NexoParameter parameter, NexoControllerAssets.TemperatureUnit temperature, int value, boolean setUnit) {
        // Value types with no case here return null.
        switch (parameter.getValueType()) {
            case SCALER_INTEGER:
                if (parameter.isTemperatureParam()) {
                    return wrapWithTemperatureUnit(resolveTemperatureValue(value, temperature, parameter.isOffset()), temperature, setUnit);
                } else if (parameter.isUnitParam()) {
                    return wrapWithAnyUnit(value, parameter, setUnit);
                }
                return String.valueOf(value);

            case SCALER_DECIMAL_10:
                if (parameter.isTemperatureParam()) {
                    // The stored value is in tenths: a raw 235 means 23.5.
                    return wrapWithTemperatureUnit(resolveTemperatureValue(((float) value) / 10.0f, temperature, parameter.isOffset()), temperature, setUnit);
                } else if (parameter.isUnitParam()) {
                    return wrapWithAnyUnit(((float) value) / 10.0f, parameter, setUnit);
                }
                // %.1f follows the default Locale, so the decimal separator can differ between
                // devices.
                return String.format("%.1f", ((float) value) / 10.0f);

            case SCALER_DECIMAL_10_SIGNED:
                // byteValue keeps the low 8 bits as a signed value, so a raw 251 reads as -5 and
                // shows as -0.5.
                byte decValue10 = Integer.valueOf(value).byteValue();
                if (parameter.isTemperatureParam()) {
                    return wrapWithTemperatureUnit(resolveTemperatureValue(((float) decValue10) / 10.0f, temperature, parameter.isOffset()), temperature, setUnit);
                } else if (parameter.isUnitParam()) {
                    return wrapWithAnyUnit(((float) decValue10) / 10.0f, parameter, setUnit);
                }
                return String.format("%.1f", ((float) decValue10) / 10.0f);

            case SCALER_INTEGER_SIGNED:
                byte decValue = Integer.valueOf(value).byteValue();
                if (parameter.isTemperatureParam()) {
                    return wrapWithTemperatureUnit(resolveTemperatureValue(decValue, temperature, parameter.isOffset()), temperature, setUnit);
                } else if (parameter.isUnitParam()) {
                    return wrapWithAnyUnit(decValue, parameter, setUnit);
                }
                return String.valueOf(decValue);

            case VALUES:
                // An index past the string array falls back to the default, and to index 0 if the
                // default is also out of range.
                if (value >= parameter.getStringValues().length) {
                    value = parameter.getDefault();
                }
                if (value < parameter.getStringValues().length) {
                    return parameter.getStringValues()[value];
                } else {
                    return parameter.getStringValues()[0];
                }

            case HEX:
                String hexString = Integer.toHexString(value);
                // Single hex digits are zero-padded: 10 gives "0x0a" and 255 gives "0xff".
                return "0x" + (hexString.length() == 1 ? "0" + hexString : hexString);
        }
        return null;
    }


    /**
     * Evaluate int value type and convert it to number.
     *
     * @param parameter   convert int value to number for this parameter.
     * @param temperature defines required temperature unit (Celsius of Fahrenheit).
     * @return number converted value.
     */
    public static float intValueToNumberValue(NexoParameter parameter, NexoControllerAssets.TemperatureUnit temperature, int value) {
        // VALUES and HEX pass the raw value through. Any other type not handled here gives 0.
        switch (parameter.getValueType()) {
            case SCALER_INTEGER:
                if (parameter.isTemperatureParam()) {
                    return resolveTemperatureValue(value, temperature, parameter.isOffset());
                }
                return value;

            case SCALER_DECIMAL_10:
                if (parameter.isTemperatureParam()) {
                    return resolveTemperatureValue(((float) value) / 10.0f, temperature, parameter.isOffset());
                }
                return (float) value / 10.0f;

            case SCALER_DECIMAL_10_SIGNED:
                byte decValue10 = Integer.valueOf(value).byteValue();
                if (parameter.isTemperatureParam()) {
                    return resolveTemperatureValue(((float) decValue10) / 10.0f, temperature, parameter.isOffset());
                }
                return ((float) decValue10) / 10.0f;

            case SCALER_INTEGER_SIGNED:
                byte decValue = Integer.valueOf(value).byteValue();
                if (parameter.isTemperatureParam()) {
                    return resolveTemperatureValue(decValue, temperature, parameter.isOffset());
                }
                return (float) decValue;

            case VALUES:
                return value;

            case HEX:
                return value;
        }
        return 0;
    }


    /**
     * Convert number value to int for particular parameter.
     *
     * @param parameter   convert number value to int for this parameter.
     * @param temperature defines required temperature unit (Celsius of Fahrenheit)
     * @param value       number to be converted.
     * @return int value of particular parameter
     */
    public static int numberValueToInt(NexoParameter parameter, NexoControllerAssets.TemperatureUnit temperature, float value) {

        // VALUES and HEX have no case here, so they leave 0, which checkRange then clamps into
        // [min, max].
        int paramValue = 0;

        switch (parameter.getValueType()) {
            case SCALER_INTEGER:
                paramValue = (parameter.isTemperatureParam() ? Math.round(revertTemperatureValue(value, temperature, parameter.isOffset())) : Math.round(value));
                break;

            case SCALER_DECIMAL_10:
                paramValue = (parameter.isTemperatureParam() ? Math.round(revertTemperatureValue(value, temperature, parameter.isOffset()) * 10f) : Math.round(value * 10f));
                break;

            case SCALER_DECIMAL_10_SIGNED:
                // The byte cast wraps the result into -128..127 before the range check, e.g. 12.8
                // becomes 128 and then -128.
                paramValue = (byte) (parameter.isTemperatureParam() ? Math.round(revertTemperatureValue(value, temperature, parameter.isOffset()) * 10f) : Math.round(value * 10f));
                break;

            case SCALER_INTEGER_SIGNED:
                paramValue = (byte) (parameter.isTemperatureParam() ? Math.round(revertTemperatureValue(value, temperature, parameter.isOffset())) : Math.round(value));
                break;
        }

        // The result is always clamped to the parameter's min and max.
        return checkRange(paramValue, parameter);
    }

    /**
     * Convert string value to int for particular parameter.
     *
     * @param parameter   convert string value to int for this parameter.
     * @param temperature defines required temperature unit (Celsius of Fahrenheit)
     * @param value       string value to be converted.
     * @param checkRange  true - value will be checked for minimum and maximum range. if value is less
     *                    than minimum or greater than maximum, then constraint will be returned.
     *                    false - value will be returned without changes.
     * @return int value of particular parameter
     */
    public static int stringValueToInt(NexoParameter parameter, NexoControllerAssets.TemperatureUnit temperature, String value, boolean checkRange) {

        int paramValue = 0;

        switch (parameter.getValueType()) {
            case SCALER_INTEGER:
                if (parameter.isTemperatureParam()) {
                    // The value must be an integer string here; Integer.parseInt throws
                    // NumberFormatException otherwise, and this method does not catch it.
                    paramValue = revertTemperatureValue(Integer.parseInt(value), temperature, parameter.isOffset());
                } else {
                    paramValue = Integer.parseInt(value);
                }
                break;

            case SCALER_DECIMAL_10:
                if (parameter.isTemperatureParam()) {
                    paramValue = Math.round(revertTemperatureValue(Float.parseFloat(value), temperature, parameter.isOffset()) * 10f);
                } else {
                    paramValue = Math.round(Float.parseFloat(value) * 10f);
                }
                break;

            case SCALER_DECIMAL_10_SIGNED:
                paramValue = (byte) (parameter.isTemperatureParam() ? Math.round(revertTemperatureValue(Float.parseFloat(value), temperature, parameter.isOffset()) * 10f) : Math.round(Float.parseFloat(value) * 10f));
                break;

            case SCALER_INTEGER_SIGNED:
                paramValue = (byte) (parameter.isTemperatureParam() ? revertTemperatureValue(Integer.parseInt(value), temperature, parameter.isOffset()) : Integer.parseInt(value));
                break;
        }

        // With checkRange false, the result can lie outside the parameter's min and max.
        if (checkRange) {
            return checkRange(paramValue, parameter);
        } else {
            return paramValue;
        }
    }

    /**
     * Wrap temperature value with particular unit.
     *
     * @param value       temperature value.
     * @param temperature defines what temperature unit user defined. (Celsius or Fahrenheit).
     * @param isWrapUnit  true - if need to append temperature unit to value.
     * @return string temperature value with wrapped particular unit.
     */
    private static String wrapWithTemperatureUnit(float value, NexoControllerAssets.TemperatureUnit temperature, boolean isWrapUnit) {

        String strValue;
        if (temperature == NexoControllerAssets.TemperatureUnit.CELSIUS) {
            strValue = String.format("%.1f", value);
        } else {
            // Fahrenheit values here were already rounded to whole degrees, so the int cast drops
            // only the ".0".
            strValue = String.valueOf((int) value);
        }

        if (isWrapUnit) {
            strValue += (temperature == NexoControllerAssets.TemperatureUnit.FAHRENHEIT ? FAHRENHEIT_UNIT : CELSIUS_UNIT);
        }
        return strValue;
    }

    /**
     * Wrap temperature value with particular unit.
     *
     * @param value       temperature value.
     * @param temperature defines what temperature unit user defined. (Celsius or Fahrenheit).
     * @param isWrapUnit  true - if need to append temperature unit to value.
     * @return string temperature value with wrapped particular unit.
     */
    private static String wrapWithTemperatureUnit(int value, NexoControllerAssets.TemperatureUnit temperature, boolean isWrapUnit) {

        // The int overload shows no decimals in either unit.
        String strValue = String.valueOf(value);
        if (isWrapUnit) {
            strValue += (temperature == NexoControllerAssets.TemperatureUnit.FAHRENHEIT ? FAHRENHEIT_UNIT : CELSIUS_UNIT);
        }
        return strValue;
    }

    /**
     * Wrap non temperature value with particular unit.
     *
     * @param value      value.
     * @param parameter  parameter.
     * @param isWrapUnit true - if need to append  unit to value.
     * @return string value with wrapped particular unit.
     */
    private static String wrapWithAnyUnit(float value, NexoParameter parameter, boolean isWrapUnit) {
        String strValue = String.format("%.1f", value);
        if (isWrapUnit) {
            strValue += " ";
            // The plural name is used unless the value is 0 or 1 or no plural is given; e.g. 2.0
            // takes the plural and 1.0 the singular.
            strValue += (value != 1 && value != 0 && parameter.getUnitNamePluralOther() != null ? parameter.getUnitNamePluralOther() : parameter.getUnitName());
        }
        return strValue;
    }

    /**
     * Wrap non temperature value with particular unit.
     *
     * @param value      value.
     * @param parameter  parameter.
     * @param isWrapUnit true - if need to append  unit to value.
     * @return string value with wrapped particular unit.
     */
    private static String wrapWithAnyUnit(int value, NexoParameter parameter, boolean isWrapUnit) {

        String strValue = String.valueOf(value);
        if (isWrapUnit) {
            strValue += " ";
            strValue += (value != 1 && value != 0 && parameter.getUnitNamePluralOther() != null ? parameter.getUnitNamePluralOther() : parameter.getUnitName());
        }
        return strValue;
    }

    /**
     * Get temperature value in default unit (Celsius) and convert it to Celsius or Fahrenheit (depends what passed) value.
     *
     * @param value       value to be converted.
     * @param temperature defines what temperature unit user defined. (Celsius or Fahrenheit).
     * @param isOffset    defines will used offset formula or not.
     * @return converted value in particular temperature unit.
     */
    private static int resolveTemperatureValue(int value, NexoControllerAssets.TemperatureUnit temperature, boolean isOffset) {
        if (temperature == NexoControllerAssets.TemperatureUnit.FAHRENHEIT) {
            if (isOffset) {
                // An offset is a temperature difference, so it is only scaled, with no +32: 5 °C
                // gives 9 °F, while an absolute 20 °C gives 68 °F.
                return Math.round(value * 9f / 5f);
            } else {
                value = Math.round((value * 9f / 5f) + 32);
            }
        }
        return value;
    }

    /**
     * Get temperature value in default unit (Celsius) and convert it to Celsius or Fahrenheit (depends what passed) value.
     *
     * @param value       value to be converted.
     * @param temperature defines what temperature unit user defined. (Celsius or Fahrenheit).
     * @param isOffset    defines will used offset formula or not.
     * @return converted value in particular temperature unit.
     */
    private static float resolveTemperatureValue(float value, NexoControllerAssets.TemperatureUnit temperature, boolean isOffset) {
        if (temperature == NexoControllerAssets.TemperatureUnit.FAHRENHEIT) {
            if (isOffset) {
                // Fahrenheit results are rounded to whole degrees, e.g. 23.5 °C gives 74.3 and
                // then 74.
                value = Math.round(value * 9f / 5f);
            } else {
                value = Math.round((value * 9f / 5f) + 32);
            }
        }
        return value;
    }

    /**
     * Get temperature value in Celsius or Fahrenheit (depends what passed) and convert it to default temperature unit value (Celsius).
     *
     * @param value       value to be converted.
     * @param temperature defines what temperature unit user defined. (Celsius or Fahrenheit).
     * @param isOffset    defines will used offset formula or not.
     * @return converted value in default temperature unit.
     */
    private static int revertTemperatureValue(int value, NexoControllerAssets.TemperatureUnit temperature, boolean isOffset) {
        if (temperature == NexoControllerAssets.TemperatureUnit.FAHRENHEIT) {
            if (isOffset) {
                // This reverses the int conversion, e.g. 68 °F gives 20 °C and an offset of 9
                // gives 5.
                value = Math.round(value * 5f / 9f);
            } else {
                value = Math.round((value - 32f) * 5f / 9f);
            }
        }
        return value;
    }

    /**
     * Get temperature value in Celsius or Fahrenheit (depends what passed) and convert it to default temperature unit value (Celsius).
     *
     * @param value       value to be converted.
     * @param temperature defines what temperature unit user defined. (Celsius or Fahrenheit).
     * @param isOffset    defines will used offset formula or not.
     * @return converted value in default temperature unit.
     */
    private static float revertTemperatureValue(float value, NexoControllerAssets.TemperatureUnit temperature, boolean isOffset) {
        if (temperature == NexoControllerAssets.TemperatureUnit.FAHRENHEIT) {
            if (isOffset) {
                // Fahrenheit input is first rounded to whole degrees and is not rounded after
                // conversion, e.g. 74 °F gives 23.333 °C, stored as 233 tenths. A value of 23.5 °C
                // shown as 74 °F therefore comes back as 23.3 °C.
                value = Math.round(value);
            } else {
                value = Math.round(value) - 32;
            }
            value = value * 5f / 9f;
        }
        return value;
    }

    /**
     * Check if defined value exceeds range.
     *
     * @param paramValue Integer value.
     * @param parameter  parameter, which contains min and max values.
     * @return returns parameters minimum value if paramValue is less than parameters minimum,
     * returns parameters maximum value if paramValue is grater than parameters maximum, otherwise
     * returns paramValue.
     */
    private static int checkRange(int paramValue, NexoParameter parameter) {
        int minValue = parameter.getMin();
        if (parameter.isSignedChar()) {
            // For signed-char parameters, min and max are reinterpreted as signed bytes, e.g. 246
            // becomes -10.
            minValue = (byte) minValue;
        }
        int maxValue = parameter.getMax();
        if (parameter.isSignedChar()) {
            maxValue = (byte) maxValue;
        }

        if (paramValue > maxValue) {
            paramValue = maxValue;
        } else if (paramValue < minValue) {
            paramValue = minValue;
        }
        return paramValue;
    }


    /**
     * Replace string value holder with string value if it exists.
     *
     * @param value string value holder.
     * @return string value if it exits, value holder id not exists.
     */
    private String getTranslatedString(String value) {
        try {
            Resources res = mContext.getResources();
            // getIdentifier returns 0 when no string resource has this name. getString(0) then
            // throws NotFoundException, and the holder text is kept.
            int resID = res.getIdentifier(value, "string", mContext.getPackageName());
            value = res.getString(resID);
        } catch (Resources.NotFoundException e) {
            // no string resource, keep the holder
        }
        return value;
    }


    /**
     * Replace string value holders with string value if it exists.
     *
     * @param value string array of value holders.
     * @return string array of values if it exits, value holder id not exists.
     */
    private String[] getTranslatedStringArray(String[] value) {
        // A new array is returned and the input array is left unchanged.
        String[] array = new String[value.length];

        for (int i = 0; i < array.length; i++) {
            array[i] = getTranslatedString(value[i]);
        }
        return array;
    }


    /**
     * Replace string value holders in table rows with string values if they exist.
     *
     * @param value table rows with string value holders.
     * @return table rows with string values if they exist, value holders otherwise.
     */
    private ArrayList<TableRow> getTranslatedDescriptionTable(ArrayList<TableRow> value) {
        // Rows are changed in place, and the same list is returned.
        for (TableRow tableRow: value) {
            ArrayList<String> translatedContent = new ArrayList<>();
            for (String dataValue: tableRow.getContent()) {
                translatedContent.add(getTranslatedString(dataValue));
            }
            tableRow.setContent(translatedContent);
        }
        return value;
    }

    /**
     * Each pair or triple adds a warning when the first value is not greater than the sum of the
     * others. Only the controller types listed here are checked. Warnings are appended to
     * warningMessages.
     */
    public static void validateParamsRestrictions(Context context,
                                                  NexoDeviceInfo.NexoType controllerType,
                                                  List<NexoParameter> parameters,
                                                  Map<Integer, NexoParameter> restrictions,
                                                  List<String> warningMessages) {
        // parameter validation
        if (controllerType == NexoDeviceInfo.NexoType.CMS_100
                || controllerType == NexoDeviceInfo.NexoType.NEXO_NODE
                || controllerType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT) {
            validateParams(context, parameters, restrictions, warningMessages, "sp", "dtt");
            validateParams(context, parameters, restrictions, warningMessages, "ssp", "sp");
            validateParams(context, parameters, restrictions, warningMessages, "ipd", "ssp", "sd");
            validateParams(context, parameters, restrictions, warningMessages, "ipd", "dtd");
            validateParams(context, parameters, restrictions, warningMessages, "dtd", "sp", "dif");
        } else if (controllerType == NexoDeviceInfo.NexoType.CMS_200) {
            validateParams(context, parameters, restrictions, warningMessages, "sp", "dtt");
            validateParams(context, parameters, restrictions, warningMessages, "ssp", "sp");
        }
    }

    private static void validateParams(Context context,
                                       List<NexoParameter> parameters,
                                       Map<Integer, NexoParameter> restrictions,
                                       List<String> warningMessages,
                                       String argument1Code,
                                       String argument2Code) {
        validateParams(context, parameters, restrictions, warningMessages, argument1Code, argument2Code, null);
    }

    private static void validateParams(Context context,
                                       List<NexoParameter> parameters,
                                       Map<Integer, NexoParameter> restrictions,
                                       List<String> warningMessages,
                                       String argument1Code,
                                       String argument2Code,
                                       String argument3Code) {
        NexoParameter argument1 = null;
        NexoParameter argument2 = null;
        NexoParameter argument3 = null;

        // find 3 parameters
        for (NexoParameter parameter : parameters) {
            // Codes match case-insensitively, and the last matching parameter wins. A null
            // argument3Code matches nothing, so argument3 stays null.
            if (parameter.getCode().equalsIgnoreCase(argument1Code)) {
                argument1 = parameter;
            }
            if (parameter.getCode().equalsIgnoreCase(argument2Code)) {
                argument2 = parameter;
            }
            if (parameter.getCode().equalsIgnoreCase(argument3Code)) {
                argument3 = parameter;
            }
        }

        // A restriction with the same id replaces the parameter, so its value is validated
        // instead.
        if (restrictions != null) {
            if (argument1 != null && restrictions.containsKey(argument1.getId())) {
                argument1 = restrictions.get(argument1.getId());
            }
            if (argument2 != null && restrictions.containsKey(argument2.getId())) {
                argument2 = restrictions.get(argument2.getId());
            }
            if (argument3 != null && restrictions.containsKey(argument3.getId())) {
                argument3 = restrictions.get(argument3.getId());
            }
        }

        // Values are compared in Celsius whatever unit the user chose. A parameter that is not
        // found counts as 0.
        float argument1Value = argument1 != null ? intValueToNumberValue(argument1, NexoControllerAssets.TemperatureUnit.CELSIUS, argument1.getValue()) : 0;
        float argument2Value = argument2 != null ? intValueToNumberValue(argument2, NexoControllerAssets.TemperatureUnit.CELSIUS, argument2.getValue()) : 0;
        float argument3Value = argument3 != null ? intValueToNumberValue(argument3, NexoControllerAssets.TemperatureUnit.CELSIUS, argument3.getValue()) : 0;

        // validate parameters
        if (argument1Value <= (argument2Value + argument3Value)) {

            // A warning needs both the first and second parameter. A missing third one only adds 0
            // to the sum, e.g. sp 3.0 and dtt 4.0 give a warning.
            if(argument1 == null || argument2 == null){
                return;
            }

            if (argument3 == null) {
                // Warnings are numbered from 1 in the order they are added.
                warningMessages.add(context.getString(R.string.msg_validation_param_single_stub, String.valueOf(warningMessages.size() + 1), argument1.getCode(), argument2.getCode()));
            } else {
                warningMessages.add(context.getString(R.string.msg_validation_param_double_stub, String.valueOf(warningMessages.size() + 1), argument1.getCode(), argument2.getCode(), argument3.getCode()));
            }
        }
    }
}
