/*
 * Holds attribute tables as public static int arrays, one per set, together with int constants
 * that name positions inside them. A reader takes an array styleableAttrsN and a constant
 * styleableAttrsNIndexK and evaluates styleableAttrsN[styleableAttrsNIndexK]. Each constant's
 * value equals its K, so styleableAttrs6Index29, which is 0x1D, picks styleableAttrs6[29], which
 * holds 0x7F0400D2. The class has no methods and no state beyond these fields, so call order never
 * matters. Every array lists its values in ascending order, and every index constant is below the
 * length of the array its name points to.
 */
package app.resources.ids;

/**
 * Styleable attribute sets; each styleableAttrsNIndexK field is the position of an
 * attribute within the array styleableAttrsN.
 */
@SuppressWarnings("unused")
public final class AttrIds {

    /**
     * As a static final int with a constant initializer, this is a compile-time constant that
     * javac copies into each class that reads it, so a changed value reaches those classes only
     * once they are recompiled. Counting through styleableAttrs6, positions 0 to 6 hold its seven
     * 0x0101 values, and position 29 holds 0x7F0400D2.
     */
    public static final int styleableAttrs6Index29 = 0x0000001D;

    /**
     * Selects 0x7F04025A, the first of the two entries in styleableAttrs11. Index 1 would give
     * 0x7F04025B, and any index of 2 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final int styleableAttrs11Index0 = 0x00000000;

    /**
     * Position 14 of the 21 entries in styleableAttrs19 holds 0x7F040216. The six 0x0101 values
     * fill positions 0 to 5, so the 0x7F04 entries start at position 6 with 0x7F040054.
     */
    public static final int styleableAttrs19Index14 = 0x0000000E;

    /**
     * Points at the last of the three entries in styleableAttrs29, 0x7F04046C.
     */
    public static final int styleableAttrs29Index2 = 0x00000002;

    /**
     * For positions 0 through 21 of styleableAttrs36, the entry equals 0x7F040400 plus the
     * position, so this index 5 reads 0x7F040405. From position 22 on, the values skip
     * (0x7F040417, 0x7F040419, 0x7F04041A, 0x7F04041B), so that sum no longer holds.
     */
    public static final int styleableAttrs36Index5 = 0x00000005;

    /**
     * styleableAttrs39 begins with five 0x0101 values at positions 0 to 4 and then 0x7F040073 at
     * position 5, so position 14 holds 0x7F04007C.
     */
    public static final int styleableAttrs39Index14 = 0x0000000E;

    /**
     * Last of the three positions in styleableAttrs40, selecting 0x7F040198.
     */
    public static final int styleableAttrs40Index2 = 0x00000002;

    /**
     * Reads 0x01010140, the first of the two entries in styleableAttrs4.
     */
    public static final int styleableAttrs4Index0 = 0x00000000;

    public static final int styleableAttrs6Index30 = 0x0000001E;

    public static final int styleableAttrs11Index1 = 0x00000001;

    public static final int styleableAttrs19Index15 = 0x0000000F;

    public static final int styleableAttrs36Index6 = 0x00000006;

    public static final int styleableAttrs39Index15 = 0x0000000F;

    public static final int styleableAttrs4Index1 = 0x00000001;

    public static final int styleableAttrs6Index31 = 0x0000001F;

    public static final int styleableAttrs19Index16 = 0x00000010;

    public static final int styleableAttrs30Index0 = 0x00000000;

    public static final int styleableAttrs36Index7 = 0x00000007;

    public static final int styleableAttrs39Index16 = 0x00000010;

    /**
     * Position 32 of styleableAttrs6 holds 0x7F040199. It is the first value after the run
     * 0x7F0400CE to 0x7F0400D4, which fills positions 25 to 31.
     */
    public static final int styleableAttrs6Index32 = 0x00000020;

    public static final int styleableAttrs12Index0 = 0x00000000;

    public static final int styleableAttrs19Index19 = 0x00000013;

    public static final int styleableAttrs30Index1 = 0x00000001;

    public static final int styleableAttrs36Index8 = 0x00000008;

    public static final int styleableAttrs39Index17 = 0x00000011;

    public static final int styleableAttrs5Index0 = 0x00000000;

    public static final int styleableAttrs6Index33 = 0x00000021;

    /**
     * Selects 0x7F040062, the second and last entry of styleableAttrs12.
     */
    public static final int styleableAttrs12Index1 = 0x00000001;

    public static final int styleableAttrs19Index20 = 0x00000014;

    public static final int styleableAttrs30Index2 = 0x00000002;

    public static final int styleableAttrs36Index9 = 0x00000009;

    public static final int styleableAttrs39Index18 = 0x00000012;

    public static final int styleableAttrs5Index1 = 0x00000001;

    public static final int styleableAttrs6Index34 = 0x00000022;

    public static final int styleableAttrs30Index3 = 0x00000003;

    public static final int styleableAttrs36Index10 = 0x0000000A;

    public static final int styleableAttrs39Index19 = 0x00000013;

    public static final int styleableAttrs5Index2 = 0x00000002;

    public static final int styleableAttrs6Index35 = 0x00000023;

    public static final int styleableAttrs13Index0 = 0x00000000;

    public static final int styleableAttrs20Index0 = 0x00000000;

    /**
     * Last of the five positions in styleableAttrs30, holding 0x7F0403AB.
     */
    public static final int styleableAttrs30Index4 = 0x00000004;

    public static final int styleableAttrs36Index11 = 0x0000000B;

    public static final int styleableAttrs39Index20 = 0x00000014;

    public static final int styleableAttrs5Index3 = 0x00000003;

    public static final int styleableAttrs6Index36 = 0x00000024;

    public static final int styleableAttrs13Index1 = 0x00000001;

    public static final int styleableAttrs20Index1 = 0x00000001;

    public static final int styleableAttrs36Index12 = 0x0000000C;

    public static final int styleableAttrs39Index21 = 0x00000015;

    public static final int styleableAttrs5Index4 = 0x00000004;

    /**
     * Selects 0x7F0403AB in styleableAttrs6. styleableAttrs25Index0 selects the same value at
     * position 0 of styleableAttrs25, and it also sits at position 4 of styleableAttrs30. A shared
     * value has a different position in each array, so an index constant is only meaningful with
     * the array named in it.
     */
    public static final int styleableAttrs6Index37 = 0x00000025;

    public static final int styleableAttrs13Index2 = 0x00000002;

    /**
     * Reads 0x7F0403C5, the last of the three entries in styleableAttrs20. styleableAttrs7Index6
     * reaches the same value at position 6 of styleableAttrs7.
     */
    public static final int styleableAttrs20Index2 = 0x00000002;

    public static final int styleableAttrs31Index0 = 0x00000000;

    public static final int styleableAttrs36Index13 = 0x0000000D;

    public static final int styleableAttrs39Index22 = 0x00000016;

    public static final int styleableAttrs5Index5 = 0x00000005;

    public static final int styleableAttrs6Index39 = 0x00000027;

    public static final int styleableAttrs13Index3 = 0x00000003;

    public static final int styleableAttrs31Index1 = 0x00000001;

    public static final int styleableAttrs36Index14 = 0x0000000E;

    public static final int styleableAttrs39Index23 = 0x00000017;

    public static final int styleableAttrs5Index6 = 0x00000006;

    public static final int styleableAttrs6Index40 = 0x00000028;

    public static final int styleableAttrs13Index4 = 0x00000004;

    /**
     * Position 1 of styleableAttrs21 holds 0x7F04014D, the first value after the single 0x0101020D
     * at position 0.
     */
    public static final int styleableAttrs21Index1 = 0x00000001;

    public static final int styleableAttrs31Index2 = 0x00000002;

    public static final int styleableAttrs36Index15 = 0x0000000F;

    public static final int styleableAttrs39Index24 = 0x00000018;

    public static final int styleableAttrs5Index7 = 0x00000007;

    public static final int styleableAttrs6Index41 = 0x00000029;

    public static final int styleableAttrs13Index5 = 0x00000005;

    public static final int styleableAttrs21Index2 = 0x00000002;

    public static final int styleableAttrs31Index3 = 0x00000003;

    public static final int styleableAttrs36Index16 = 0x00000010;

    public static final int styleableAttrs39Index25 = 0x00000019;

    public static final int styleableAttrs5Index8 = 0x00000008;

    public static final int styleableAttrs13Index6 = 0x00000006;

    public static final int styleableAttrs21Index3 = 0x00000003;

    public static final int styleableAttrs31Index4 = 0x00000004;

    public static final int styleableAttrs36Index17 = 0x00000011;

    public static final int styleableAttrs39Index26 = 0x0000001A;

    public static final int styleableAttrs5Index9 = 0x00000009;

    public static final int styleableAttrs7Index0 = 0x00000000;

    public static final int styleableAttrs13Index7 = 0x00000007;

    public static final int styleableAttrs21Index4 = 0x00000004;

    public static final int styleableAttrs31Index5 = 0x00000005;

    public static final int styleableAttrs36Index18 = 0x00000012;

    public static final int styleableAttrs39Index27 = 0x0000001B;

    public static final int styleableAttrs5Index10 = 0x0000000A;

    public static final int styleableAttrs7Index1 = 0x00000001;

    public static final int styleableAttrs13Index8 = 0x00000008;

    /**
     * Position 6 of styleableAttrs21 holds 0x7F040386, which lies between 0x7F04033C at position 5
     * and 0x7F0404B8 at position 7.
     */
    public static final int styleableAttrs21Index6 = 0x00000006;

    public static final int styleableAttrs31Index6 = 0x00000006;

    public static final int styleableAttrs36Index19 = 0x00000013;

    public static final int styleableAttrs39Index28 = 0x0000001C;

    public static final int styleableAttrs5Index11 = 0x0000000B;

    public static final int styleableAttrs7Index2 = 0x00000002;

    public static final int styleableAttrs13Index9 = 0x00000009;

    public static final int styleableAttrs21Index7 = 0x00000007;

    public static final int styleableAttrs31Index7 = 0x00000007;

    public static final int styleableAttrs36Index20 = 0x00000014;

    public static final int styleableAttrs39Index29 = 0x0000001D;

    public static final int styleableAttrs5Index12 = 0x0000000C;

    public static final int styleableAttrs7Index3 = 0x00000003;

    public static final int styleableAttrs13Index10 = 0x0000000A;

    public static final int styleableAttrs21Index8 = 0x00000008;

    public static final int styleableAttrs31Index8 = 0x00000008;

    public static final int styleableAttrs36Index21 = 0x00000015;

    public static final int styleableAttrs39Index30 = 0x0000001E;

    public static final int styleableAttrs5Index13 = 0x0000000D;

    public static final int styleableAttrs7Index4 = 0x00000004;

    public static final int styleableAttrs13Index11 = 0x0000000B;

    public static final int styleableAttrs21Index9 = 0x00000009;

    public static final int styleableAttrs31Index9 = 0x00000009;

    public static final int styleableAttrs36Index22 = 0x00000016;

    public static final int styleableAttrs39Index31 = 0x0000001F;

    public static final int styleableAttrs5Index14 = 0x0000000E;

    public static final int styleableAttrs7Index5 = 0x00000005;

    public static final int styleableAttrs13Index12 = 0x0000000C;

    public static final int styleableAttrs31Index10 = 0x0000000A;

    public static final int styleableAttrs36Index23 = 0x00000017;

    public static final int styleableAttrs39Index32 = 0x00000020;

    public static final int styleableAttrs5Index15 = 0x0000000F;

    public static final int styleableAttrs7Index6 = 0x00000006;

    /**
     * In styleableAttrs13 the one 0x0101 value is at position 0, so position 15 holds 0x7F0403B8
     * and position 16, the last, holds 0x7F04049B.
     */
    public static final int styleableAttrs13Index15 = 0x0000000F;

    public static final int styleableAttrs22Index0 = 0x00000000;

    public static final int styleableAttrs31Index11 = 0x0000000B;

    public static final int styleableAttrs36Index24 = 0x00000018;

    public static final int styleableAttrs39Index33 = 0x00000021;

    public static final int styleableAttrs5Index16 = 0x00000010;

    public static final int styleableAttrs13Index16 = 0x00000010;

    public static final int styleableAttrs22Index1 = 0x00000001;

    public static final int styleableAttrs31Index12 = 0x0000000C;

    public static final int styleableAttrs36Index25 = 0x00000019;

    public static final int styleableAttrs39Index34 = 0x00000022;

    /**
     * styleableAttrs5 has 19 entries; position 17 holds 0x7F0403AB and position 18 holds
     * 0x7F0403AE.
     */
    public static final int styleableAttrs5Index17 = 0x00000011;

    public static final int styleableAttrs8Index0 = 0x00000000;

    public static final int styleableAttrs22Index2 = 0x00000002;

    /**
     * Last of the 14 positions in styleableAttrs31, selecting 0x7F0402EA.
     */
    public static final int styleableAttrs31Index13 = 0x0000000D;

    public static final int styleableAttrs39Index35 = 0x00000023;

    public static final int styleableAttrs8Index1 = 0x00000001;

    /**
     * styleableAttrs14 has one entry, 0x7F040061, so 0 is its only valid index.
     * styleableAttrs12Index0 picks the same value as the first of the two entries in
     * styleableAttrs12.
     */
    public static final int styleableAttrs14Index0 = 0x00000000;

    public static final int styleableAttrs22Index3 = 0x00000003;

    public static final int styleableAttrs37Index0 = 0x00000000;

    public static final int styleableAttrs39Index36 = 0x00000024;

    public static final int styleableAttrs6Index0 = 0x00000000;

    public static final int styleableAttrs22Index4 = 0x00000004;

    public static final int styleableAttrs32Index0 = 0x00000000;

    public static final int styleableAttrs37Index1 = 0x00000001;

    public static final int styleableAttrs39Index37 = 0x00000025;

    public static final int styleableAttrs6Index1 = 0x00000001;

    public static final int styleableAttrs9Index0 = 0x00000000;

    public static final int styleableAttrs15Index0 = 0x00000000;

    public static final int styleableAttrs22Index5 = 0x00000005;

    public static final int styleableAttrs37Index2 = 0x00000002;

    public static final int styleableAttrs39Index38 = 0x00000026;

    public static final int styleableAttrs6Index2 = 0x00000002;

    public static final int styleableAttrs9Index1 = 0x00000001;

    public static final int styleableAttrs15Index1 = 0x00000001;

    public static final int styleableAttrs22Index6 = 0x00000006;

    public static final int styleableAttrs33Index0 = 0x00000000;

    public static final int styleableAttrs37Index3 = 0x00000003;

    public static final int styleableAttrs39Index39 = 0x00000027;

    public static final int styleableAttrs6Index3 = 0x00000003;

    public static final int styleableAttrs9Index2 = 0x00000002;

    public static final int styleableAttrs22Index7 = 0x00000007;

    public static final int styleableAttrs37Index4 = 0x00000004;

    public static final int styleableAttrs39Index40 = 0x00000028;

    public static final int styleableAttrs1Index0 = 0x00000000;

    public static final int styleableAttrs6Index4 = 0x00000004;

    public static final int styleableAttrs16Index0 = 0x00000000;

    /**
     * Position 8 of styleableAttrs22 holds 0x7F040241. The first four positions of that array hold
     * 0x010101B7 to 0x010101BA.
     */
    public static final int styleableAttrs22Index8 = 0x00000008;

    public static final int styleableAttrs34Index0 = 0x00000000;

    public static final int styleableAttrs37Index5 = 0x00000005;

    public static final int styleableAttrs39Index41 = 0x00000029;

    public static final int styleableAttrs1Index1 = 0x00000001;

    public static final int styleableAttrs6Index5 = 0x00000005;

    public static final int styleableAttrs10Index0 = 0x00000000;

    public static final int styleableAttrs16Index1 = 0x00000001;

    public static final int styleableAttrs22Index9 = 0x00000009;

    public static final int styleableAttrs34Index1 = 0x00000001;

    public static final int styleableAttrs37Index6 = 0x00000006;

    public static final int styleableAttrs39Index42 = 0x0000002A;

    public static final int styleableAttrs1Index2 = 0x00000002;

    public static final int styleableAttrs6Index6 = 0x00000006;

    public static final int styleableAttrs10Index1 = 0x00000001;

    public static final int styleableAttrs16Index2 = 0x00000002;

    public static final int styleableAttrs34Index2 = 0x00000002;

    public static final int styleableAttrs37Index7 = 0x00000007;

    public static final int styleableAttrs39Index43 = 0x0000002B;

    public static final int styleableAttrs1Index3 = 0x00000003;

    public static final int styleableAttrs6Index7 = 0x00000007;

    public static final int styleableAttrs10Index2 = 0x00000002;

    public static final int styleableAttrs23Index0 = 0x00000000;

    public static final int styleableAttrs34Index3 = 0x00000003;

    public static final int styleableAttrs37Index8 = 0x00000008;

    public static final int styleableAttrs39Index44 = 0x0000002C;

    public static final int styleableAttrs1Index4 = 0x00000004;

    public static final int styleableAttrs6Index8 = 0x00000008;

    public static final int styleableAttrs10Index3 = 0x00000003;

    public static final int styleableAttrs17Index0 = 0x00000000;

    public static final int styleableAttrs23Index1 = 0x00000001;

    public static final int styleableAttrs34Index4 = 0x00000004;

    public static final int styleableAttrs37Index9 = 0x00000009;

    public static final int styleableAttrs39Index45 = 0x0000002D;

    public static final int styleableAttrs1Index5 = 0x00000005;

    public static final int styleableAttrs6Index9 = 0x00000009;

    public static final int styleableAttrs10Index4 = 0x00000004;

    public static final int styleableAttrs17Index1 = 0x00000001;

    /**
     * Position 5 of styleableAttrs34 holds 0x7F040134, not 0x7F040133. The values run from
     * 0x7F04012E to 0x7F040132 at positions 0 to 4 and then continue from 0x7F040134.
     */
    public static final int styleableAttrs34Index5 = 0x00000005;

    public static final int styleableAttrs37Index10 = 0x0000000A;

    public static final int styleableAttrs39Index46 = 0x0000002E;

    public static final int styleableAttrs1Index6 = 0x00000006;

    public static final int styleableAttrs6Index10 = 0x0000000A;

    public static final int styleableAttrs10Index5 = 0x00000005;

    public static final int styleableAttrs17Index2 = 0x00000002;

    public static final int styleableAttrs24Index0 = 0x00000000;

    public static final int styleableAttrs34Index6 = 0x00000006;

    /**
     * styleableAttrs37 holds twelve 0x0101 values at positions 0 to 11, so position 12 is its
     * first 0x7F04 value, 0x7F0401E5.
     */
    public static final int styleableAttrs37Index12 = 0x0000000C;

    public static final int styleableAttrs39Index47 = 0x0000002F;

    /**
     * Last of the eight positions in styleableAttrs1, selecting 0x7F0403E0.
     */
    public static final int styleableAttrs1Index7 = 0x00000007;

    public static final int styleableAttrs6Index11 = 0x0000000B;

    public static final int styleableAttrs10Index6 = 0x00000006;

    /**
     * styleableAttrs17 holds the unbroken run 0x7F04004D to 0x7F040050, so position 3 reads
     * 0x7F040050.
     */
    public static final int styleableAttrs17Index3 = 0x00000003;

    public static final int styleableAttrs24Index1 = 0x00000001;

    public static final int styleableAttrs34Index7 = 0x00000007;

    /**
     * Reads 0x7F040420 at position 14 of the 16 entries in styleableAttrs37.
     */
    public static final int styleableAttrs37Index14 = 0x0000000E;

    public static final int styleableAttrs39Index48 = 0x00000030;

    public static final int styleableAttrs6Index12 = 0x0000000C;

    public static final int styleableAttrs10Index7 = 0x00000007;

    public static final int styleableAttrs34Index8 = 0x00000008;

    public static final int styleableAttrs39Index49 = 0x00000031;

    public static final int styleableAttrs2Index0 = 0x00000000;

    public static final int styleableAttrs6Index13 = 0x0000000D;

    public static final int styleableAttrs10Index8 = 0x00000008;

    public static final int styleableAttrs18Index0 = 0x00000000;

    public static final int styleableAttrs25Index0 = 0x00000000;

    public static final int styleableAttrs34Index9 = 0x00000009;

    public static final int styleableAttrs38Index0 = 0x00000000;

    public static final int styleableAttrs39Index50 = 0x00000032;

    public static final int styleableAttrs2Index1 = 0x00000001;

    public static final int styleableAttrs6Index14 = 0x0000000E;

    public static final int styleableAttrs10Index9 = 0x00000009;

    public static final int styleableAttrs25Index1 = 0x00000001;

    public static final int styleableAttrs39Index51 = 0x00000033;

    public static final int styleableAttrs2Index2 = 0x00000002;

    public static final int styleableAttrs6Index15 = 0x0000000F;

    public static final int styleableAttrs10Index10 = 0x0000000A;

    public static final int styleableAttrs19Index0 = 0x00000000;

    public static final int styleableAttrs35Index0 = 0x00000000;

    /**
     * Selects 0x0101000E, the first value of styleableAttrs39; the same value opens
     * styleableAttrs13 at position 0.
     */
    public static final int styleableAttrs39Index0 = 0x00000000;

    public static final int styleableAttrs39Index52 = 0x00000034;

    public static final int styleableAttrs6Index16 = 0x00000010;

    public static final int styleableAttrs10Index11 = 0x0000000B;

    public static final int styleableAttrs19Index1 = 0x00000001;

    public static final int styleableAttrs26Index0 = 0x00000000;

    public static final int styleableAttrs35Index1 = 0x00000001;

    public static final int styleableAttrs39Index1 = 0x00000001;

    public static final int styleableAttrs39Index53 = 0x00000035;

    public static final int styleableAttrs3Index0 = 0x00000000;

    public static final int styleableAttrs6Index17 = 0x00000011;

    public static final int styleableAttrs10Index12 = 0x0000000C;

    public static final int styleableAttrs19Index2 = 0x00000002;

    public static final int styleableAttrs26Index1 = 0x00000001;

    public static final int styleableAttrs35Index2 = 0x00000002;

    public static final int styleableAttrs39Index2 = 0x00000002;

    public static final int styleableAttrs39Index54 = 0x00000036;

    public static final int styleableAttrs3Index1 = 0x00000001;

    public static final int styleableAttrs6Index18 = 0x00000012;

    public static final int styleableAttrs10Index13 = 0x0000000D;

    public static final int styleableAttrs19Index3 = 0x00000003;

    public static final int styleableAttrs26Index2 = 0x00000002;

    public static final int styleableAttrs35Index3 = 0x00000003;

    public static final int styleableAttrs39Index3 = 0x00000003;

    public static final int styleableAttrs39Index57 = 0x00000039;

    public static final int styleableAttrs3Index2 = 0x00000002;

    public static final int styleableAttrs6Index19 = 0x00000013;

    public static final int styleableAttrs10Index14 = 0x0000000E;

    public static final int styleableAttrs19Index4 = 0x00000004;

    public static final int styleableAttrs35Index4 = 0x00000004;

    public static final int styleableAttrs39Index4 = 0x00000004;

    public static final int styleableAttrs39Index58 = 0x0000003A;

    public static final int styleableAttrs3Index3 = 0x00000003;

    public static final int styleableAttrs6Index20 = 0x00000014;

    public static final int styleableAttrs10Index15 = 0x0000000F;

    public static final int styleableAttrs19Index5 = 0x00000005;

    public static final int styleableAttrs27Index0 = 0x00000000;

    public static final int styleableAttrs35Index5 = 0x00000005;

    public static final int styleableAttrs39Index5 = 0x00000005;

    public static final int styleableAttrs39Index59 = 0x0000003B;

    public static final int styleableAttrs3Index4 = 0x00000004;

    public static final int styleableAttrs6Index21 = 0x00000015;

    public static final int styleableAttrs10Index16 = 0x00000010;

    public static final int styleableAttrs19Index6 = 0x00000006;

    public static final int styleableAttrs27Index1 = 0x00000001;

    public static final int styleableAttrs35Index6 = 0x00000006;

    public static final int styleableAttrs39Index6 = 0x00000006;

    public static final int styleableAttrs39Index60 = 0x0000003C;

    public static final int styleableAttrs3Index5 = 0x00000005;

    public static final int styleableAttrs6Index22 = 0x00000016;

    public static final int styleableAttrs10Index17 = 0x00000011;

    public static final int styleableAttrs19Index7 = 0x00000007;

    public static final int styleableAttrs27Index2 = 0x00000002;

    /**
     * Position 7 is the last of the eight entries in styleableAttrs35 and holds 0x7F0402DE.
     */
    public static final int styleableAttrs35Index7 = 0x00000007;

    public static final int styleableAttrs39Index7 = 0x00000007;

    public static final int styleableAttrs39Index61 = 0x0000003D;

    public static final int styleableAttrs3Index6 = 0x00000006;

    public static final int styleableAttrs6Index23 = 0x00000017;

    public static final int styleableAttrs10Index18 = 0x00000012;

    public static final int styleableAttrs19Index8 = 0x00000008;

    public static final int styleableAttrs39Index8 = 0x00000008;

    public static final int styleableAttrs39Index62 = 0x0000003E;

    public static final int styleableAttrs3Index7 = 0x00000007;

    /**
     * Position 24 of styleableAttrs6 holds 0x7F0400C2, the entry just before the run that begins
     * with 0x7F0400CE at position 25.
     */
    public static final int styleableAttrs6Index24 = 0x00000018;

    public static final int styleableAttrs10Index19 = 0x00000013;

    public static final int styleableAttrs19Index9 = 0x00000009;

    public static final int styleableAttrs28Index0 = 0x00000000;

    public static final int styleableAttrs36Index0 = 0x00000000;

    public static final int styleableAttrs39Index9 = 0x00000009;

    public static final int styleableAttrs39Index63 = 0x0000003F;

    public static final int styleableAttrs3Index8 = 0x00000008;

    public static final int styleableAttrs6Index25 = 0x00000019;

    public static final int styleableAttrs10Index20 = 0x00000014;

    public static final int styleableAttrs19Index10 = 0x0000000A;

    public static final int styleableAttrs28Index1 = 0x00000001;

    public static final int styleableAttrs36Index1 = 0x00000001;

    public static final int styleableAttrs39Index10 = 0x0000000A;

    /**
     * styleableAttrs39 has 65 entries, so 64 is its highest valid index; that position holds
     * 0x7F0403F1.
     */
    public static final int styleableAttrs39Index64 = 0x00000040;

    public static final int styleableAttrs3Index9 = 0x00000009;

    public static final int styleableAttrs6Index26 = 0x0000001A;

    public static final int styleableAttrs10Index21 = 0x00000015;

    public static final int styleableAttrs19Index11 = 0x0000000B;

    public static final int styleableAttrs36Index2 = 0x00000002;

    public static final int styleableAttrs39Index11 = 0x0000000B;

    public static final int styleableAttrs3Index10 = 0x0000000A;

    public static final int styleableAttrs6Index27 = 0x0000001B;

    /**
     * Last of the 23 positions in styleableAttrs10, selecting 0x7F040479.
     */
    public static final int styleableAttrs10Index22 = 0x00000016;

    public static final int styleableAttrs19Index12 = 0x0000000C;

    public static final int styleableAttrs29Index0 = 0x00000000;

    public static final int styleableAttrs36Index3 = 0x00000003;

    public static final int styleableAttrs39Index12 = 0x0000000C;

    public static final int styleableAttrs40Index0 = 0x00000000;

    /**
     * Position 11 of styleableAttrs3 holds 0x7F0404A3, the last of its twelve entries.
     */
    public static final int styleableAttrs3Index11 = 0x0000000B;

    public static final int styleableAttrs6Index28 = 0x0000001C;

    public static final int styleableAttrs19Index13 = 0x0000000D;

    public static final int styleableAttrs29Index1 = 0x00000001;

    public static final int styleableAttrs36Index4 = 0x00000004;

    public static final int styleableAttrs39Index13 = 0x0000000D;

    public static final int styleableAttrs40Index1 = 0x00000001;

    /**
     * The final modifier fixes only which array this field refers to, so every reader shares this
     * one array instance and its element values. styleableAttrs1 holds eight values, read at
     * indices 0 to 7.
     */
    public static final int[] styleableAttrs1 = {
        0x010100D4,
        0x0101048F,
        0x01010540,
        0x7F04018A,
        0x7F0401A6,
        0x7F04029E,
        0x7F04029F,
        0x7F0403E0
    };

    public static final int[] styleableAttrs2 = {
        0x7F04029A,
        0x7F04029B,
        0x7F04029C
    };

    public static final int[] styleableAttrs3 = {
        0x7F04004C,
        0x7F040056,
        0x7F040057,
        0x7F040059,
        0x7F04005A,
        0x7F04005B,
        0x7F04020C,
        0x7F04020D,
        0x7F0402E0,
        0x7F04033E,
        0x7F0404A2,
        0x7F0404A3
    };

    public static final int[] styleableAttrs4 = {
        0x01010140,
        0x7F04022E
    };

    /**
     * The values 0x7F0403AB and 0x7F0403AE close this array at positions 17 and 18. The same pair
     * sits at positions 37 and 38 of styleableAttrs6 and at positions 0 and 1 of styleableAttrs25.
     */
    public static final int[] styleableAttrs5 = {
        0x0101011F,
        0x01010120,
        0x01010440,
        0x7F040054,
        0x7F040063,
        0x7F040064,
        0x7F040065,
        0x7F040066,
        0x7F040067,
        0x7F040069,
        0x7F04006A,
        0x7F04006B,
        0x7F0401F5,
        0x7F04034B,
        0x7F04034D,
        0x7F04034E,
        0x7F040351,
        0x7F0403AB,
        0x7F0403AE
    };

    /**
     * With 42 entries at indices 0 to 41, this is the largest array after styleableAttrs39. Its
     * values rise strictly, with the seven 0x0101 values first.
     */
    public static final int[] styleableAttrs6 = {
        0x01010034,
        0x01010095,
        0x01010098,
        0x010100AB,
        0x0101011F,
        0x0101014F,
        0x010101E5,
        0x7F0400A8,
        0x7F0400A9,
        0x7F0400AC,
        0x7F0400AD,
        0x7F0400AF,
        0x7F0400B0,
        0x7F0400B1,
        0x7F0400B3,
        0x7F0400B4,
        0x7F0400B5,
        0x7F0400B6,
        0x7F0400B7,
        0x7F0400B8,
        0x7F0400B9,
        0x7F0400BE,
        0x7F0400BF,
        0x7F0400C0,
        0x7F0400C2,
        0x7F0400CE,
        0x7F0400CF,
        0x7F0400D0,
        0x7F0400D1,
        0x7F0400D2,
        0x7F0400D3,
        0x7F0400D4,
        0x7F040199,
        0x7F040201,
        0x7F040210,
        0x7F040215,
        0x7F040393,
        0x7F0403AB,
        0x7F0403AE,
        0x7F0403B8,
        0x7F040449,
        0x7F040453
    };

    public static final int[] styleableAttrs7 = {
        0x7F0400A7,
        0x7F0400BA,
        0x7F0400BB,
        0x7F0400BC,
        0x7F0403A9,
        0x7F0403C3,
        0x7F0403C5
    };

    public static final int[] styleableAttrs8 = {
        0x7F0400CA,
        0x7F0400CD
    };

    public static final int[] styleableAttrs9 = {
        0x7F0400CB,
        0x7F0402D3,
        0x7F0403AA
    };

    /**
     * Holds 23 values; positions 4 to 11 hold the unbroken run 0x7F0401A8 to 0x7F0401AF.
     */
    public static final int[] styleableAttrs10 = {
        0x7F0400D9,
        0x7F0400DA,
        0x7F0400DB,
        0x7F040129,
        0x7F0401A8,
        0x7F0401A9,
        0x7F0401AA,
        0x7F0401AB,
        0x7F0401AC,
        0x7F0401AD,
        0x7F0401AE,
        0x7F0401AF,
        0x7F0401B6,
        0x7F0401F0,
        0x7F0402E5,
        0x7F040397,
        0x7F040399,
        0x7F0403E1,
        0x7F04046B,
        0x7F04046D,
        0x7F04046E,
        0x7F040475,
        0x7F040479
    };

    public static final int[] styleableAttrs11 = {
        0x7F04025A,
        0x7F04025B
    };

    public static final int[] styleableAttrs12 = {
        0x7F040061,
        0x7F040062
    };

    public static final int[] styleableAttrs13 = {
        0x0101000E,
        0x7F040054,
        0x7F040055,
        0x7F04006C,
        0x7F04018A,
        0x7F040199,
        0x7F0401BC,
        0x7F0401BD,
        0x7F040201,
        0x7F04020E,
        0x7F0402E3,
        0x7F040380,
        0x7F040393,
        0x7F0403AB,
        0x7F0403AE,
        0x7F0403B8,
        0x7F04049B
    };

    public static final int[] styleableAttrs14 = {
        0x7F040061
    };

    public static final int[] styleableAttrs15 = {
        0x7F04023F,
        0x7F0402A2
    };

    public static final int[] styleableAttrs16 = {
        0x01010109,
        0x01010200,
        0x7F0401F1
    };

    public static final int[] styleableAttrs17 = {
        0x7F04004D,
        0x7F04004E,
        0x7F04004F,
        0x7F040050
    };

    public static final int[] styleableAttrs18 = {
        0x01010220
    };

    /**
     * Holds 21 values. Positions 1 to 4 hold 0x010101B7 to 0x010101BA, the same four values that
     * open styleableAttrs22 at positions 0 to 3.
     */
    public static final int[] styleableAttrs19 = {
        0x010100D4,
        0x010101B7,
        0x010101B8,
        0x010101B9,
        0x010101BA,
        0x010101E5,
        0x7F040054,
        0x7F040055,
        0x7F040133,
        0x7F04018A,
        0x7F04020F,
        0x7F040211,
        0x7F040212,
        0x7F040213,
        0x7F040216,
        0x7F040217,
        0x7F040393,
        0x7F0403AB,
        0x7F0403AE,
        0x7F0403E2,
        0x7F0403E3
    };

    public static final int[] styleableAttrs20 = {
        0x7F0400A6,
        0x7F0403A9,
        0x7F0403C5
    };

    public static final int[] styleableAttrs21 = {
        0x0101020D,
        0x7F04014D,
        0x7F04014E,
        0x7F04014F,
        0x7F040150,
        0x7F04033C,
        0x7F040386,
        0x7F0404B8,
        0x7F0404B9,
        0x7F0404BA
    };

    public static final int[] styleableAttrs22 = {
        0x010101B7,
        0x010101B8,
        0x010101B9,
        0x010101BA,
        0x7F04022C,
        0x7F040238,
        0x7F040239,
        0x7F040240,
        0x7F040241,
        0x7F040245
    };

    /**
     * Holds the same two values, in the same order, as styleableAttrs24, yet it is a separate
     * array object. The index constants for either array give positions 0 and 1.
     */
    public static final int[] styleableAttrs23 = {
        0x7F04008B,
        0x7F04049C
    };

    public static final int[] styleableAttrs24 = {
        0x7F04008B,
        0x7F04049C
    };

    /**
     * Holds only the pair 0x7F0403AB and 0x7F0403AE. The same pair appears together in
     * styleableAttrs5, styleableAttrs6, styleableAttrs13, styleableAttrs19 and styleableAttrs39.
     */
    public static final int[] styleableAttrs25 = {
        0x7F0403AB,
        0x7F0403AE
    };

    /**
     * Differs from styleableAttrs27 only at position 0, where this array holds 0x010104B6 and that
     * one holds 0x01010034; positions 1 and 2 match.
     */
    public static final int[] styleableAttrs26 = {
        0x010104B6,
        0x0101057F,
        0x7F0402A1
    };

    public static final int[] styleableAttrs27 = {
        0x01010034,
        0x0101057F,
        0x7F0402A1
    };

    public static final int[] styleableAttrs28 = {
        0x7F0400CC,
        0x7F04024B
    };

    public static final int[] styleableAttrs29 = {
        0x7F040336,
        0x7F0403EB,
        0x7F04046C
    };

    /**
     * Five values ending with 0x7F0403AB, the first of the pair held by styleableAttrs25, without
     * the 0x7F0403AE that follows it there.
     */
    public static final int[] styleableAttrs30 = {
        0x01010155,
        0x01010159,
        0x010101A5,
        0x7F0402B5,
        0x7F0403AB
    };

    public static final int[] styleableAttrs31 = {
        0x7F040054,
        0x7F04018A,
        0x7F04022A,
        0x7F04022B,
        0x7F040230,
        0x7F040231,
        0x7F040235,
        0x7F040236,
        0x7F040237,
        0x7F040243,
        0x7F040244,
        0x7F040245,
        0x7F04024F,
        0x7F0402EA
    };

    /**
     * Single entry, 0x7F0402D3, the same value found at position 1 of styleableAttrs9.
     */
    public static final int[] styleableAttrs32 = {
        0x7F0402D3
    };

    public static final int[] styleableAttrs33 = {
        0x7F040068
    };

    public static final int[] styleableAttrs34 = {
        0x7F04012E,
        0x7F04012F,
        0x7F040130,
        0x7F040131,
        0x7F040132,
        0x7F040134,
        0x7F040135,
        0x7F040136,
        0x7F040137,
        0x7F040138
    };

    public static final int[] styleableAttrs35 = {
        0x0101011F,
        0x7F040022,
        0x7F040039,
        0x7F040051,
        0x7F040054,
        0x7F040055,
        0x7F04018A,
        0x7F0402DE
    };

    /**
     * Holds 26 values at indices 0 to 25; styleableAttrs36Index25 reads the last one, 0x7F04041B.
     */
    public static final int[] styleableAttrs36 = {
        0x7F040400,
        0x7F040401,
        0x7F040402,
        0x7F040403,
        0x7F040404,
        0x7F040405,
        0x7F040406,
        0x7F040407,
        0x7F040408,
        0x7F040409,
        0x7F04040A,
        0x7F04040B,
        0x7F04040C,
        0x7F04040D,
        0x7F04040E,
        0x7F04040F,
        0x7F040410,
        0x7F040411,
        0x7F040412,
        0x7F040413,
        0x7F040414,
        0x7F040415,
        0x7F040417,
        0x7F040419,
        0x7F04041A,
        0x7F04041B
    };

    public static final int[] styleableAttrs37 = {
        0x01010095,
        0x01010096,
        0x01010097,
        0x01010098,
        0x0101009A,
        0x0101009B,
        0x01010161,
        0x01010162,
        0x01010163,
        0x01010164,
        0x010103AC,
        0x01010585,
        0x7F0401E5,
        0x7F0401EE,
        0x7F040420,
        0x7F040452
    };

    public static final int[] styleableAttrs38 = {
        0x7F04044D
    };

    /**
     * Holds 65 values. The five 0x0101 entries come first, then the 0x7F04 entries in ascending
     * runs, such as 0x7F040073 to 0x7F04007D at positions 5 to 15.
     */
    public static final int[] styleableAttrs39 = {
        0x0101000E,
        0x0101009A,
        0x0101011F,
        0x0101013F,
        0x01010150,
        0x7F040073,
        0x7F040074,
        0x7F040075,
        0x7F040076,
        0x7F040077,
        0x7F040078,
        0x7F040079,
        0x7F04007A,
        0x7F04007B,
        0x7F04007C,
        0x7F04007D,
        0x7F040139,
        0x7F04013A,
        0x7F04013B,
        0x7F04013C,
        0x7F04013D,
        0x7F04013E,
        0x7F040191,
        0x7F040192,
        0x7F040193,
        0x7F040194,
        0x7F040195,
        0x7F040196,
        0x7F04019D,
        0x7F04019E,
        0x7F04019F,
        0x7F0401A0,
        0x7F0401A1,
        0x7F0401A2,
        0x7F0401A3,
        0x7F0401A7,
        0x7F0401FC,
        0x7F0401FD,
        0x7F0401FE,
        0x7F0401FF,
        0x7F040206,
        0x7F040207,
        0x7F040208,
        0x7F040209,
        0x7F040355,
        0x7F040356,
        0x7F040357,
        0x7F040358,
        0x7F040359,
        0x7F040363,
        0x7F040364,
        0x7F040365,
        0x7F04037C,
        0x7F04037D,
        0x7F04037E,
        0x7F0403AB,
        0x7F0403AE,
        0x7F0403D4,
        0x7F0403D5,
        0x7F0403D6,
        0x7F0403D7,
        0x7F0403D8,
        0x7F0403EF,
        0x7F0403F0,
        0x7F0403F1
    };

    /**
     * Three values at indices 0 to 2. The 0x01010034 at position 0 also opens styleableAttrs6 and
     * styleableAttrs27.
     */
    public static final int[] styleableAttrs40 = {
        0x01010034,
        0x7F040197,
        0x7F040198
    };
}
