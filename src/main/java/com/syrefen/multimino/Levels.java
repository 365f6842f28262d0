/*
 * Stores puzzle levels as text codes and turns them into grids for the game. Each code is a size
 * prefix "WxH_" ("WWxHH_" for the holes set) followed by W*H hexadecimal digits read row by row,
 * where 0 marks an empty cell and any other digit names a piece. getSize and getLevel split a code
 * into its dimensions and its cell string. getField builds the colour grid indexed [x][y], and
 * getMask, getMinColor and getMaxColor derive further values from the same cell string. Game types
 * 0 to 3 select the hard, holes, game2 and easy arrays.
 */
package com.syrefen.multimino;

/**
 * All members are static and the only state is the constant level arrays, so every call passes
 * gameType and level, and level must be a valid index into the chosen array or the array access
 * throws.
 */
class Levels {
    /**
     * Served for game type 3; every code uses single-digit sizes, e.g. "3x3_111211222" is a 3 by 3
     * grid holding pieces 1 and 2.
     */
    private static final String [] game0_easy  = { // easy levels
            "3x3_111111222",
            "3x3_111211222",
            "3x3_111121222",
            "3x3_111221221",
            "3x3_312312112",
            "4x3_111122213322",
            "4x3_133311112222",
            "4x3_111122132223",
            "4x3_111231123222",
            "4x3_112211123322",
            "4x3_112311231222",
            "4x3_111213123322",
            "4x3_113312231122",
            "4x3_122211121332",
            "4x3_112231123122",
            "4x3_111322132213",
            "4x3_123312221112",
            "4x3_112231123312",
            "4x3_112231223112",
            "4x3_133311122222",
            "4x3_113321122222",
            "4x3_113311222222",
            "4x4_1111222144223333",
            "4x4_3144314231221122",
            "4x4_1132133213221442",
            "4x4_1222112213331443",
            "4x4_4133413311221222",
            "4x4_1113211322232443",
            "4x4_1122111244223333",
            "4x4_1144112213323322",
            "4x4_1112131233323442",
            "4x4_1113412341232223",
            "4x4_1144211321332223",
            "4x4_4412441211123332",
            "4x4_1244122211123333",
            "4x4_1114122413223332",
            "4x4_1133411344132222",
            "4x4_1133413341132222",
            "4x4_1444122213321333",
            "4x4_1114221432233333",
            "4x4_1333111342234422",
            "4x4_1144122413223333",
            "4x4_1144311433223322",
            "4x4_1144114233223332",
            "5x3_111131133322222",
            "5x3_111331113322222",
            "5x3_112221132211333",
            "5x3_111332111322223",
            "5x3_111131221322223",
            "5x3_111132113322223",
            "5x3_111114222243332",
            "5x3_111143321432222",
            "5x3_111332211322233",
            "5x3_112223111233332",
            "5x3_112231112344223",
            "5x3_112221123213333",
            "5x3_111241312433222",
            "5x3_111324133241222",
            "5x3_122231112314423",
            "5x3_112224113241332",
            "5x3_123331222411124",
            "5x3_112224133241133",
            "5x3_441331113312222",
            "5x3_111442213422333",
            "5x3_413334122311223",
            "5x3_144221112233333",
            "5x3_114443112233322",
            "5x3_112221132344333",
            "5x4_12223122231144311433",
            "5x4_11133111334222344222",
            "5x4_11144311143222232552",
            "5x4_11423514235142311223",
            "5x4_11113211332222344443",
            "5x4_12222114421134413333",
            "5x4_11111422224333244433",
            "5x4_14444111132222355233",
            "5x4_11114221445222453333",
            "5x4_14443113331222315522",
            "5x4_11144331143222433224",
            "5x4_11444211132233322553",
            "5x4_11155311223444233322",
            "5x4_11223111235422354443",
            "5x4_11555112221324233344",
            "5x4_11333122231124355244",
            "5x4_13333111241222455244",
            "5x4_11554211442133422233",
            "5x4_55133111324133244222",
            "5x4_14445142251112233332",
            "5x4_11225411254412243333",
            "5x4_11444514435113322223",
            "5x4_15555122251332413344",
            "5x4_11155221334223344444",
            "5x4_14444111435223355223",
            "5x4_11333122351422544445"
    };

    /**
     * Served for game type 0; larger codes use hex digits A to C for pieces 10 to 12, as in the
     * 7x7 and 8x6 entries.
     */
    private static final String[] game0_hard = { // hard levels
            "5x4_12223122231144311433",
            "5x4_11133111334222344222",
            "5x4_11444122221333211333",
            "5x4_11113211332222344443",
            "5x4_12222114421134413333",
            "5x4_11111422224333244433",
            "5x4_11144331143222433224",
            "5x4_11555112221324233344",
            "5x4_15555122251332413344",
            "5x4_14443111335223355223",
            "5x4_11443122431522355533",
            "5x5_1222312223115531154344443",
            "5x5_1115511155422254422233333",
            "5x5_1144314423142231122355523",
            "5x5_1111241132445324553245332",
            "5x5_1554411544115431333322222",
            "5x5_1666611133522335522444444",
            "6x4_114444132222133225113355",
            "6x4_111133411333422222444555",
            "6x4_122222113333114443155544",
            "6x4_111133552133522223554444",
            "6x4_113344211334215534222555",
            "6x4_551444511243112223666233",
            "6x4_114444122433152233555666",
            "6x5_555516111116422226422333444333",
            "6x5_122266113226133444133454777555",
            "6x5_111222561122564333564373544477",
            "6x5_117777111333522234526234566444",
            "6x5_144444111334522337552277556666",
            "6x5_116664511644552244552243533333",
            "6x6_111555111525433226443226443276433776",
            "6x6_111777611177652222652332553333544444",
            "6x6_111166132166732256732255732554734444",
            "6x6_111666171222477328473328444338555588",
            "7x5_11112664113266445327745532774533277",
            "7x5_11777772111444223334522363456666555",
            "7x5_11666665117744552274455227345333334",
            "7x6_111116612222667223335777333578444558884445",
            "7x6_111666611122265433222544377754438775433888",
            "7x6_111177721155572333355288436628444462999966",
            "7x6_111777722155556225588663399866339486444448",
            "7x6_116666712265571822557988335798833549844444",
            "7x7_1222777122273711443361184336888436698445569995555",
            "7x7_11188881A122284AA32994A332994443359666655B77755BB",
            "8x6_166655551222255412233344177333441177784899999888",
            "8x6_122277771222333711544333115548886655498866544999",
            "8x6_1116666611122277543322275443987754439888543398AA",
            "8x6_11333338142222881442288911455579A6465579A6667779",
            "8x6_111666661A1222764AA327784A3327784443378855559998",
            "8x6_1177738812223338112A34B8652AA4B86554449866559999",
            "8x6_11188888122899961322959633324566A3444577AA4BB577",
            "8x6_111555552215666692244466993347779833877798888AAA",
            "8x6_11333338112224389552648895566448955664479AA67777",
            "8x7_1115555522156666C2244466C83347778833A7778899AAAA89999BBB"
    };

    /**
     * Served for game type 1; width and height take two digits each, so the prefix is six
     * characters, and "11x08_" gives an 11 by 8 grid of 88 cells whose zeros stay empty.
     */
    private static final String[] game1 = { // levels with holes
            "11x08_1110000022314440506223147455562330777756663000889999900088AABBBBC008AA0B0CCC0000A000C000",
            "11x09_112000000001222000000011233334500666773445506008774495560087A999BC0008AA9BBBC0008A0000BC0008A0000CC",
            "12x10_000000001110000000433122065554443120666755433220677778AAAB00999998AABB00000888CBB000000000C00000000000C00000000000CC0000",
            "13x10_001000000000001120000000001102000000000333200000007000322455556770038444599677008884999666000AA8BBBBBCC000A00000000C00AA0000000CC0",
            "13x11_0012000000000111200000000000120000000030042056677773004255567833300449596688800004999AAB800000000AAABB0000000000CB0000000000CCB000000000CC00000",
            "14x10_000100000000000111000000000022210000000000223445555500660333478889666000344777899000000AAAA7890000000AB000C90000000BB000CC000000BB000CC00000"
    };

    /**
     * Served for game type 2; single-digit sizes like the easy and hard sets, with zeros as empty
     * cells.
     */
    private static final String[] game2 = {
            "6x9_112223122333144443155467556667586777888000989000999000",
            "9x6_122000333122000993124000593144466599174665558777768888",
            "9x9_000122223000114423000144333556147000566687000556887000000897000000897000000999000",
            "9x9_112334455122233455112663445000766000000768000000788000000789000000789000000999000",
            "9x9_000111000000121000000322000433352266435555766444897776000897000000899000000889000",
            "9x9_122222000111333000144443000000453000000555000000657000000667778000966788000999988",
            "9x9_111000000121000000222000000324000000344000000345000000345556778395666788999967788",
            "9x9_111000000121000000223000000243335000244635000446665000000675588000777788000999998"
    };

    /**
     * Uses the same 0 to 3 mapping as getLevel and getSize; an unknown type yields 0, so a caller
     * looping up to this count visits no levels.
     */
    static int getCount(int gameType) { // Get levels count
        int res;
        switch (gameType) {
            case 0: res = game0_hard.length;
                break;
            case 1:
                res = game1.length;
                break;
            case 2:
                res = game2.length;
                break;
            case 3:
                res = game0_easy.length;
                break;
            default: res = 0;
                break;
        }
        return(res);
    }

    /**
     * Walks the cell string with one running index, x fastest within each row, so cell (x, y) is
     * character y*W + x. Each nonzero digit d becomes newColors.get(d - 1), mapping piece 1 to
     * index 0, while 0 stays 0. For "3x3_111211222" the second row is "211", so field[0][1] takes
     * the entry for piece 2 and field[1][1] and field[2][1] the entry for piece 1.
     */
    static int[][] getField(int gameType, int level) {
        // Sized by the largest piece number in the level so digits 1 to max each have an index; a
        // fresh instance is built on every call.
        RandomArray newColors = new RandomArray(getMaxColor(gameType, level), 1); // shuffle colors
        int index = 0;
        int [][] field = new int[getSize(gameType,level).x][getSize(gameType,level).y];
        String lvl = getLevel(gameType, level);
        for (int y = 0; y < getSize(gameType, level).y; y++) {
            for (int x = 0; x < getSize(gameType, level).x; x++) {
                // A space character is not written, leaving the cell at Java's default 0; the
                // index still advances so later cells keep their positions.
                if (!" ".equals(lvl.substring(index, index + 1))) {
                    // Base 16 parsing lets A, B and C stand for pieces 10, 11 and 12.
                    int colorIndex = Integer.parseInt(lvl.substring(index, index + 1), 16);
                    if (colorIndex == 0) {
                        field[x][y]=0;
                    } else {
                        field[x][y] = newColors.get(colorIndex-1);
                    }
                }
                index++;
            }
        }
        return (field);
    }

    /**
     * Rebuilds the whole field through getField and keeps only whether each cell is zero, so the
     * result has the same [x][y] layout and dimensions as the field.
     */
    static int[][] getMask(int gameType, int level) { // Build a mask: empty cells get 0, filled get 1
        int [][] mask = new int[getSize(gameType, level).x][getSize(gameType, level).y];
        int [][] field = getField(gameType, level);
        for (int y = 0; y < getSize(gameType, level).y; y++) {
            for (int x = 0; x < getSize(gameType, level).x; x++) {
                if (field[x][y] != 0) {
                    mask[x][y] = 1;
                } else {
                    mask[x][y] = 0;
                }
            }
        }
        return (mask);
    }

    /**
     * Strips the size prefix: four characters for single-digit "WxH_" codes and six for the
     * "WWxHH_" holes codes. An unknown type gives an empty string.
     */
    private static String getLevel(int gameType, int level) { // Get one level's cell code
        String res;
        switch(gameType) {
            case 0: res = game0_hard[level].substring(4);
                break;
            case 1: res = game1[level].substring(6);
                break;
            case 2: res = game2[level].substring(4);
                break;
            case 3: res = game0_easy[level].substring(4);
                break;
            default: res = "";
                break;
        }
        return (res);
    }

    /**
     * Reads width into x and height into y from fixed prefix positions: characters 0 and 2 for
     * single-digit sets, or 0-1 and 3-4 for the holes set, where "11x08" parses to 11 and 8 with
     * the leading zero accepted. An unknown type returns a 0 by 0 Size.
     */
    static Size getSize(int gameType, int level) { // Get one level size
        int x;
        int y;

        switch(gameType) {
            case 0: {
                String tmp = game0_hard[level];
                x = Integer.parseInt(tmp.substring(0,1));
                y = Integer.parseInt(tmp.substring(2,3));
                break;
            }
            case 1: {
                String tmp = game1[level];
                x = Integer.parseInt(tmp.substring(0,2));
                y = Integer.parseInt(tmp.substring(3,5));
                break;
            }
            case 2: {
                String tmp = game2[level];
                x = Integer.parseInt(tmp.substring(0,1));
                y = Integer.parseInt(tmp.substring(2,3));
                break;
            }
            case 3: {
                String tmp = game0_easy[level];
                x = Integer.parseInt(tmp.substring(0,1));
                y = Integer.parseInt(tmp.substring(2,3));
                break;
            }
            default: {
                x = 0;
                y = 0;
            }
        }

        return (new Size(x, y));
    }

    /**
     * Keeps the smallest nonzero digit below the starting bound Colors.max(); zeros are skipped,
     * and if no digit is smaller the bound itself is returned. For "111211222" with a bound above
     * 1 the result is 1.
     */
    static int getMinColor(int gameType, int level) { // Get min color index
        String levelCode;
        int min;
        levelCode = getLevel(gameType, level);
        min = Colors.max();
        for (int i = 0; i<levelCode.length(); i++)  {
            if ((Integer.parseInt(levelCode.substring(i, i + 1), 16) < min) && (Integer.parseInt(levelCode.substring(i, i + 1), 16) != 0)) {
                min = Integer.parseInt(levelCode.substring(i, i + 1), 16);
            }
        }
        return (min);
    }

    /**
     * Starts from 0, so an all-zero code yields 0. For the 7x7 code containing A and B the result
     * is 11, which getField uses to size its colour lookup.
     */
    static int getMaxColor(int gameType, int level) { // Get max color index
        String levelCode;
        int max;
        levelCode = getLevel(gameType, level);
        max = 0;
        for (int i = 0; i<levelCode.length(); i++)  {
            if ((Integer.parseInt(levelCode.substring(i, i + 1), 16) > max) && (Integer.parseInt(levelCode.substring(i, i + 1), 16) != 0)) {
                max = Integer.parseInt(levelCode.substring(i, i + 1), 16);
            }
        }
        return (max);
    }
}
