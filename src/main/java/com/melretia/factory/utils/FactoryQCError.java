/*
 * Repeats FactoryError's names and values except ERROR_TYPE_SEVENTY_TWO, so the highest code here
 * is 71. A code from one class matches the other's constant of the same name, but 72 has no name
 * in this class.
 */
package com.melretia.factory.utils;

public class FactoryQCError {

    /**
     * Zero means success; the named runs are 0 to 15, 20 to 30 and 50 to 71, and values 16 to 19
     * and 31 to 49 match no name.
     */
    public static final int
            ERROR_TYPE_SUCCESS = 0,
            ERROR_TYPE_ONE = 1,
            ERROR_TYPE_TWO = 2,
            ERROR_TYPE_THREE = 3,
            ERROR_TYPE_FOUR = 4,
            ERROR_TYPE_FIVE = 5,
            ERROR_TYPE_SIX = 6,
            ERROR_TYPE_SEVEN = 7,
            ERROR_TYPE_EIGHT = 8,
            ERROR_TYPE_NINE = 9,
            ERROR_TYPE_TEN = 10,
            ERROR_TYPE_ELEVEN = 11,
            ERROR_TYPE_TWELVE = 12,
            ERROR_TYPE_THIRTEEN = 13,
            ERROR_TYPE_FOURTEEN = 14,
            ERROR_TYPE_FIFTEEN = 15,
            ERROR_TYPE_TWENTY = 20,
            ERROR_TYPE_TWENTY_ONE = 21,
            ERROR_TYPE_TWENTY_TWO = 22,
            ERROR_TYPE_TWENTY_THREE = 23,
            ERROR_TYPE_TWENTY_FOUR = 24,
            ERROR_TYPE_TWENTY_FIVE = 25,
            ERROR_TYPE_TWENTY_SIX = 26,
            ERROR_TYPE_TWENTY_SEVEN = 27,
            ERROR_TYPE_TWENTY_EIGHT = 28,
            ERROR_TYPE_TWENTY_NINE = 29,
            ERROR_TYPE_THIRTY = 30,
            ERROR_TYPE_FIFTY = 50,              //0x32
            ERROR_TYPE_FIFTY_ONE = 51,          //0x33
            ERROR_TYPE_FIFTY_TWO = 52,          //0x34
            ERROR_TYPE_FIFTY_THREE = 53,        //0x35
            ERROR_TYPE_FIFTY_FOUR = 54,         //0x36
            ERROR_TYPE_FIFTY_FIVE = 55,         //0x37
            ERROR_TYPE_FIFTY_SIX = 56,          //0x38
            ERROR_TYPE_FIFTY_SEVEN = 57,        //0x39
            ERROR_TYPE_FIFTY_EIGHT = 58,        //0x3A
            ERROR_TYPE_FIFTY_NINE = 59,         //0x3B
            ERROR_TYPE_SIXTY = 60,              //0x3C
            ERROR_TYPE_SIXTY_ONE = 61,          //0x3D
            ERROR_TYPE_SIXTY_TWO = 62,          //0x3E
            ERROR_TYPE_SIXTY_THREE = 63,        //0x3F
            ERROR_TYPE_SIXTY_FOUR = 64,         //0x40
            ERROR_TYPE_SIXTY_FIVE = 65,         //0x41
            ERROR_TYPE_SIXTY_SIX = 66,          //0x42
            ERROR_TYPE_SIXTY_SEVEN = 67,        //0x43
            ERROR_TYPE_SIXTY_EIGHT = 68,        //0x44
            ERROR_TYPE_SIXTY_NINE = 69,         //0x45
            ERROR_TYPE_SEVENTY = 70,            //0x46
            ERROR_TYPE_SEVENTY_ONE = 71;        //0x47
}
