/*
 * Converts a 32-byte seed into a phrase of UTF-8 words and back, using a fixed table of 4096 words
 * so that each word carries exactly 12 bits. The static initializer fills WORDS by index and then
 * builds WORD_MAP as its exact reverse: encode turns chunk values into words through the array,
 * and decode turns words back into values through the map, so the two tables must stay in step.
 * encode slices the seed into 12-bit chunks with read12Bits, drops leading zero chunks and puts an
 * XOR checksum word in front. decode checks that word, then writes the remaining words
 * right-aligned into a zeroed seed with write12Bits. The only state is the two tables, set once
 * when the class loads, so the static methods need no setup and can be called in any order.
 */
package swiss.qpq.gajumaru.core.encoding;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Compact 12-bit word mnemonic encoding of a 32-byte seed.
 *
 * The seed, preceded by 8 zero bits, is read as 22 chunks of 12 bits, and each
 * chunk maps to a word in a 4096-word dictionary. Leading-zero chunks produce no
 * output. The phrase starts with a checksum word, the XOR of all chunks, which is
 * followed by the data words.
 */
public final class Mnemonic {

    /**
     * Number of 12-bit chunks in the padded bit string: 22 × 12 = 264 bits, which is exactly the 8
     * zero prefix bits plus the 256 bits of a 32-byte seed. The same constant sizes the chunk
     * array in encode, bounds both chunk loops, and is the base for right-aligning data words in
     * decode. Changing it without also changing the seed length and the 8-bit prefix in read12Bits
     * and write12Bits breaks the round trip.
     */
    private static final int MAX_DATA_CHUNKS = 22;

    /**
     * The class offers only static members, and the private constructor stops any instance from
     * being made.
     */
    private Mnemonic() {}

    /**
     * Reverse lookup from word text to the 12-bit value it stands for; only decode reads it.
     * Lookups are exact, case-sensitive String matches, so a word with different case or with
     * surrounding spaces is not found and decode rejects it.
     */
    private static final Map<String, Integer> WORD_MAP;
    /**
     * Index-to-word table that encode reads directly. The index of a word is the chunk value it
     * encodes, so moving or replacing any entry changes the phrase for every seed containing that
     * value, and phrases made earlier no longer decode to the same seed. decode never reads this
     * array; it uses WORD_MAP, which was filled from the array's contents when the class loaded.
     */
    public static final String[] WORDS;

    static {
        // One slot for every 12-bit value from 0 to 4095. Every chunk from read12Bits and every
        // XOR of such chunks lies in that range, so encode indexes the array without a range
        // check.
        String[] w = new String[4096];
        // Index 0 is the word for a zero chunk that appears after the first non-zero chunk. It is
        // also the checksum word for an all-zero seed, whose whole phrase is the single word
        // "aardvark", because no data words are produced and the XOR of nothing is 0.
        w[0] = "aardvark"; w[1] = "abacus"; w[2] = "abalone";
        // Worked example: a seed whose only non-zero byte is seed[31] = 0x05 gives chunk 21 = 5
        // and all other chunks 0. The checksum is therefore 5, and encode returns WORDS[5] twice:
        // "abdomen" as the checksum and "abdomen" as the single data word.
        w[3] = "abandon"; w[4] = "abbey"; w[5] = "abdomen";
        w[6] = "abduct"; w[7] = "abhor"; w[8] = "abide"; w[9] = "ability"; w[10] = "able";
        w[11] = "abnormal"; w[12] = "aboard"; w[13] = "abolish";
        // Indices 1 to 15 are the only values that can open the data of a full 23-word phrase. In
        // that case the first data word is chunk 0, which holds just seed[0] >> 4. For example,
        // seed[0] = 0xF0 gives chunk 0 = 15, which maps to "above".
        w[14] = "abort"; w[15] = "above"; w[16] = "abrasive";
        w[17] = "abridged"; w[18] = "abroad"; w[19] = "abrupt";
        w[20] = "abscond"; w[21] = "absence"; w[22] = "absinthe";
        w[23] = "absorb"; w[24] = "abstract"; w[25] = "absurd";
        w[26] = "abundant"; w[27] = "abuser"; w[28] = "abyss";
        w[29] = "acacia"; w[30] = "academic"; w[31] = "accent";
        w[32] = "accident"; w[33] = "acclaim"; w[34] = "account";
        w[35] = "accredit"; w[36] = "accuse"; w[37] = "acetone";
        w[38] = "achieve"; w[39] = "acid"; w[40] = "acne";
        w[41] = "acolyte"; w[42] = "acoustic"; w[43] = "acquire";
        w[44] = "acreage"; w[45] = "acrobat"; w[46] = "acrylic";
        w[47] = "activity"; w[48] = "actor"; w[49] = "actress";
        w[50] = "actual"; w[51] = "acuity"; w[52] = "acumen";
        w[53] = "acute"; w[54] = "adage"; w[55] = "adamant";
        w[56] = "adapt"; w[57] = "addendum"; w[58] = "addict";
        w[59] = "address"; w[60] = "adequate"; w[61] = "adhesive";
        w[62] = "adjacent"; w[63] = "adjoin"; w[64] = "adjust";
        w[65] = "admiral"; w[66] = "admonish"; w[67] = "adobe";
        w[68] = "adoption"; w[69] = "adorn"; w[70] = "adrenal";
        w[71] = "adult"; w[72] = "advance"; w[73] = "advert";
        w[74] = "advisor"; w[75] = "advocate"; w[76] = "aerobic";
        w[77] = "affair"; w[78] = "affirm"; w[79] = "afflict";
        w[80] = "afford"; w[81] = "affront"; w[82] = "afraid";
        w[83] = "africa"; w[84] = "again"; w[85] = "aged";
        w[86] = "agency"; w[87] = "agile"; w[88] = "agitate";
        w[89] = "agnostic"; w[90] = "agony"; w[91] = "agrarian";
        w[92] = "agree"; w[93] = "ahead"; w[94] = "ailment";
        w[95] = "aimless"; w[96] = "airbrush"; w[97] = "airdrop";
        w[98] = "airfare"; w[99] = "airline"; w[100] = "airmail";
        w[101] = "airport"; w[102] = "airship"; w[103] = "airtight";
        w[104] = "aisle"; w[105] = "ajar"; w[106] = "alarm";
        w[107] = "albacore"; w[108] = "albino"; w[109] = "album";
        w[110] = "alchemy"; w[111] = "alcove"; w[112] = "alert";
        w[113] = "alfalfa"; w[114] = "algae"; w[115] = "algebra";
        w[116] = "alias"; w[117] = "alibi"; w[118] = "alien";
        w[119] = "alimony"; w[120] = "alive"; w[121] = "alkaline";
        w[122] = "alley"; w[123] = "allied"; w[124] = "allocate";
        w[125] = "allure"; w[126] = "almanac"; w[127] = "almond";
        w[128] = "alone"; w[129] = "aloof"; w[130] = "alpaca";
        w[131] = "alpha"; w[132] = "alpine"; w[133] = "alto";
        w[134] = "altruism"; w[135] = "aluminum"; w[136] = "amateur";
        w[137] = "amaze"; w[138] = "amber"; w[139] = "ambition";
        w[140] = "ambrosia"; w[141] = "ambush"; w[142] = "amend";
        w[143] = "amethyst"; w[144] = "amicable"; w[145] = "amiss";
        w[146] = "ammonia"; w[147] = "amnesia"; w[148] = "amoeba";
        w[149] = "amorous"; w[150] = "amount"; w[151] = "amperage";
        w[152] = "amplify"; w[153] = "amputate"; w[154] = "amulet";
        w[155] = "amuse"; w[156] = "anaconda"; w[157] = "anagram";
        w[158] = "analysis"; w[159] = "anarchy"; w[160] = "anatomy";
        w[161] = "ancestor"; w[162] = "anchor"; w[163] = "ancient";
        w[164] = "android"; w[165] = "anecdote"; w[166] = "anemic";
        w[167] = "aneurism"; w[168] = "angel"; w[169] = "angler";
        w[170] = "angry"; w[171] = "anguish"; w[172] = "animal";
        w[173] = "ankle"; w[174] = "annex"; w[175] = "announce";
        w[176] = "annual"; w[177] = "anoint"; w[178] = "anomaly";
        w[179] = "anorexia"; w[180] = "another"; w[181] = "answer";
        w[182] = "antacid"; w[183] = "antenna"; w[184] = "anthem";
        w[185] = "antique"; w[186] = "antonym"; w[187] = "anvil";
        w[188] = "anxiety"; w[189] = "aorta"; w[190] = "apart";
        w[191] = "apathy"; w[192] = "aperture"; w[193] = "apex";
        w[194] = "aphid"; w[195] = "apogee"; w[196] = "apology";
        w[197] = "apostle"; w[198] = "apparel"; w[199] = "appear";
        w[200] = "apple"; w[201] = "appoint"; w[202] = "approve";
        w[203] = "apricot"; w[204] = "apron"; w[205] = "aptitude";
        w[206] = "aquatic"; w[207] = "arachnid"; w[208] = "arcade";
        w[209] = "archery"; w[210] = "arctic"; w[211] = "ardent";
        w[212] = "arduous"; w[213] = "arena"; w[214] = "argue";
        w[215] = "argyle"; w[216] = "arise"; w[217] = "armada";
        w[218] = "armchair"; w[219] = "armor"; w[220] = "armpit";
        w[221] = "army"; w[222] = "aroma"; w[223] = "arouse";
        w[224] = "arrange"; w[225] = "arrest"; w[226] = "arrive";
        w[227] = "arrow"; w[228] = "arsenal"; w[229] = "arson";
        w[230] = "artefact"; w[231] = "artist"; w[232] = "artwork";
        w[233] = "asbestos"; w[234] = "ascend"; w[235] = "ascot";
        w[236] = "ashamed"; w[237] = "ashtray"; w[238] = "ashy";
        w[239] = "asia"; w[240] = "askew"; w[241] = "aspect";
        w[242] = "asphalt"; w[243] = "aspirin"; w[244] = "assassin";
        w[245] = "asset"; w[246] = "assist"; w[247] = "assorted";
        w[248] = "assume"; w[249] = "asteroid"; w[250] = "asthma";
        w[251] = "astound"; w[252] = "astride"; w[253] = "astute";
        // Worked example for a larger value: seed[30] = 0x01 and seed[31] = 0x00 give chunk 21 =
        // (0x01 & 0x0F) << 8 | 0x00 = 256, which maps to "athlete". The bits above the low nibble
        // of seed[30] belong to chunk 20.
        w[254] = "asylum"; w[255] = "atheism"; w[256] = "athlete";
        w[257] = "atlas"; w[258] = "atoll"; w[259] = "atom";
        w[260] = "atrium"; w[261] = "atrocity"; w[262] = "attack";
        w[263] = "attend"; w[264] = "attic"; w[265] = "attorney";
        w[266] = "attract"; w[267] = "auburn"; w[268] = "auction";
        w[269] = "audacity"; w[270] = "audit"; w[271] = "augment";
        w[272] = "august"; w[273] = "aura"; w[274] = "aurora";
        w[275] = "austere"; w[276] = "author"; w[277] = "autopsy";
        w[278] = "autumn"; w[279] = "avail"; w[280] = "avarice";
        w[281] = "avatar"; w[282] = "avenger"; w[283] = "average";
        w[284] = "aviation"; w[285] = "avocado"; w[286] = "avoid";
        w[287] = "await"; w[288] = "awake"; w[289] = "award";
        w[290] = "awesome"; w[291] = "awkward"; w[292] = "awning";
        w[293] = "awry"; w[294] = "axe"; w[295] = "axiom";
        w[296] = "axis"; w[297] = "azalea"; w[298] = "azimuth";
        w[299] = "azure"; w[300] = "baboon"; w[301] = "babysit";
        w[302] = "bachelor"; w[303] = "backhand"; w[304] = "bacon";
        w[305] = "bacteria"; w[306] = "badge"; w[307] = "baffle";
        w[308] = "bagel"; w[309] = "baggage"; w[310] = "bagpipe";
        w[311] = "bailiff"; w[312] = "bakery"; w[313] = "balance";
        w[314] = "balcony"; w[315] = "balder"; w[316] = "ballroom";
        w[317] = "balmy"; w[318] = "baloney"; w[319] = "bamboo";
        w[320] = "banana"; w[321] = "bandage"; w[322] = "bane";
        w[323] = "bangle"; w[324] = "banister"; w[325] = "banjo";
        w[326] = "banknote"; w[327] = "banner"; w[328] = "banquet";
        w[329] = "banshee"; w[330] = "baptize"; w[331] = "barbecue";
        w[332] = "barefoot"; w[333] = "bargain"; w[334] = "baritone";
        w[335] = "bark"; w[336] = "barley"; w[337] = "barman";
        w[338] = "barnyard"; w[339] = "baroness"; w[340] = "barrel";
        w[341] = "basalt"; w[342] = "baseball"; w[343] = "bashful";
        w[344] = "basic"; w[345] = "basket"; w[346] = "bassinet";
        w[347] = "baste"; w[348] = "bathe"; w[349] = "battle";
        w[350] = "bay"; w[351] = "bayonet"; w[352] = "bazooka";
        w[353] = "beaker"; w[354] = "beam"; w[355] = "beanbag";
        w[356] = "beard"; w[357] = "beastly"; w[358] = "beaten";
        w[359] = "beauty"; w[360] = "because"; w[361] = "beckon";
        w[362] = "become"; w[363] = "bedbug"; w[364] = "bedroom";
        w[365] = "bedsore"; w[366] = "beefy"; w[367] = "beehive";
        w[368] = "beeline"; w[369] = "beeswax"; w[370] = "beetle";
        w[371] = "befall"; w[372] = "before"; w[373] = "befuddle";
        w[374] = "beggar"; w[375] = "begin"; w[376] = "begrudge";
        w[377] = "beguile"; w[378] = "behavior"; w[379] = "behead";
        w[380] = "behind"; w[381] = "behold"; w[382] = "beige";
        w[383] = "believe"; w[384] = "bellhop"; w[385] = "belong";
        w[386] = "bemuse"; w[387] = "bench"; w[388] = "benefit";
        w[389] = "benign"; w[390] = "bequeath"; w[391] = "berate";
        w[392] = "beret"; w[393] = "berserk"; w[394] = "beseech";
        w[395] = "beside"; w[396] = "bespoke"; w[397] = "best";
        w[398] = "beta"; w[399] = "betray"; w[400] = "between";
        w[401] = "beverage"; w[402] = "beware"; w[403] = "bewilder";
        w[404] = "beyond"; w[405] = "biased"; w[406] = "bible";
        w[407] = "bicep"; w[408] = "bicker"; w[409] = "bicycle";
        w[410] = "bidding"; w[411] = "bifocal"; w[412] = "biggest";
        w[413] = "bigmouth"; w[414] = "bigotry"; w[415] = "bigwig";
        w[416] = "bike"; w[417] = "bikini"; w[418] = "billfold";
        w[419] = "binary"; w[420] = "binder"; w[421] = "bingo";
        w[422] = "binomial"; w[423] = "biology"; w[424] = "bionic";
        w[425] = "biopsy"; w[426] = "bipedal"; w[427] = "birch";
        w[428] = "birdcage"; w[429] = "birthday"; w[430] = "biscuit";
        w[431] = "bisect"; w[432] = "bisque"; w[433] = "bistro";
        w[434] = "bitter"; w[435] = "bizarre"; w[436] = "blackout";
        w[437] = "blade"; w[438] = "blamed"; w[439] = "blanket";
        w[440] = "blast"; w[441] = "blatant"; w[442] = "blazer";
        w[443] = "bleak"; w[444] = "bleed"; w[445] = "blemish";
        w[446] = "bless"; w[447] = "blimp"; w[448] = "blind";
        w[449] = "blister"; w[450] = "blitz"; w[451] = "blizzard";
        w[452] = "bloated"; w[453] = "blob"; w[454] = "blockade";
        w[455] = "blogger"; w[456] = "blonde"; w[457] = "blooper";
        w[458] = "blossom"; w[459] = "blouse"; w[460] = "blowgun";
        w[461] = "blubber"; w[462] = "bludgeon"; w[463] = "bluejay";
        w[464] = "bluffer"; w[465] = "blunder"; w[466] = "blur";
        w[467] = "blustery"; w[468] = "boastful"; w[469] = "boater";
        w[470] = "bobcat"; w[471] = "bobsled"; w[472] = "bobtail";
        w[473] = "bodega"; w[474] = "bodice"; w[475] = "bodywork";
        w[476] = "bogey"; w[477] = "bohemian"; w[478] = "boil";
        w[479] = "boldface"; w[480] = "bolt"; w[481] = "bombard";
        w[482] = "bonanza"; w[483] = "bond"; w[484] = "boneless";
        w[485] = "bonfire"; w[486] = "bonnet"; w[487] = "bonsai";
        w[488] = "bonus"; w[489] = "boogie"; w[490] = "book";
        w[491] = "boost"; w[492] = "bootleg"; w[493] = "borax";
        w[494] = "bordered"; w[495] = "boredom"; w[496] = "borrow";
        w[497] = "bosom"; w[498] = "boss"; w[499] = "bosun";
        w[500] = "botanist"; w[501] = "botched"; w[502] = "bother";
        w[503] = "bottom"; w[504] = "botulism"; w[505] = "boulder";
        w[506] = "boundary"; w[507] = "bouquet"; w[508] = "bourbon";
        w[509] = "boutique"; w[510] = "bovine"; w[511] = "bowler";
        w[512] = "boxer"; w[513] = "boycott"; w[514] = "boyhood";
        w[515] = "bracelet"; w[516] = "brag"; w[517] = "braille";
        w[518] = "bramble"; w[519] = "branch"; w[520] = "brass";
        w[521] = "bratty"; w[522] = "brave"; w[523] = "brawler";
        w[524] = "brazen"; w[525] = "breathe"; w[526] = "breeze";
        w[527] = "brethren"; w[528] = "brevity"; w[529] = "brewery";
        w[530] = "briar"; w[531] = "bribery"; w[532] = "brick";
        w[533] = "bright"; w[534] = "brim"; w[535] = "brine";
        w[536] = "brisket"; w[537] = "brittle"; w[538] = "broach";
        w[539] = "broccoli"; w[540] = "broiler"; w[541] = "broken";
        w[542] = "bronze"; w[543] = "broom"; w[544] = "browse";
        w[545] = "bruise"; w[546] = "brunt"; w[547] = "brute";
        w[548] = "bubble"; w[549] = "buckle"; w[550] = "buddy";
        w[551] = "budget"; w[552] = "buffet"; w[553] = "builder";
        w[554] = "bulb"; w[555] = "bulge"; w[556] = "bulimia";
        w[557] = "bulky"; w[558] = "bulletin"; w[559] = "bummed";
        w[560] = "bumpy"; w[561] = "bundle"; w[562] = "bungalow";
        w[563] = "bunion"; w[564] = "bunker"; w[565] = "buoyant";
        w[566] = "burden"; w[567] = "bureau"; w[568] = "burger";
        w[569] = "burial"; w[570] = "burlap"; w[571] = "burnout";
        w[572] = "burp"; w[573] = "burrito"; w[574] = "burst";
        w[575] = "bushel"; w[576] = "business"; w[577] = "bustle";
        w[578] = "busy"; w[579] = "butane"; w[580] = "butcher";
        w[581] = "butler"; w[582] = "button"; w[583] = "buxom";
        w[584] = "buyer"; w[585] = "buyout"; w[586] = "buzz";
        w[587] = "bylaw"; w[588] = "bypass"; w[589] = "cabaret";
        w[590] = "cabbage"; w[591] = "cabin"; w[592] = "cactus";
        w[593] = "cadaver"; w[594] = "cadet"; w[595] = "caffeine";
        w[596] = "caftan"; w[597] = "cage"; w[598] = "cairn";
        w[599] = "cajole"; w[600] = "calamity"; w[601] = "calcium";
        w[602] = "calendar"; w[603] = "calico"; w[604] = "callous";
        w[605] = "calm"; w[606] = "calorie"; w[607] = "calypso";
        w[608] = "camera"; w[609] = "campus"; w[610] = "canal";
        w[611] = "cancel"; w[612] = "candy"; w[613] = "canine";
        w[614] = "cannibal"; w[615] = "canoe"; w[616] = "canteen";
        w[617] = "canvas"; w[618] = "canyon"; w[619] = "capacity";
        w[620] = "capital"; w[621] = "capsule"; w[622] = "capture";
        w[623] = "caramel"; w[624] = "carbon"; w[625] = "carcass";
        w[626] = "card"; w[627] = "careful"; w[628] = "cargo";
        w[629] = "caribou"; w[630] = "carnival"; w[631] = "carousel";
        w[632] = "carry"; w[633] = "carsick"; w[634] = "cartoon";
        w[635] = "carve"; w[636] = "cascade"; w[637] = "cashew";
        w[638] = "casino"; w[639] = "cassette"; w[640] = "castle";
        w[641] = "casual"; w[642] = "catalog"; w[643] = "catcher";
        w[644] = "category"; w[645] = "catnap"; w[646] = "catwalk";
        w[647] = "cauldron"; w[648] = "causeway"; w[649] = "caution";
        w[650] = "cavalry"; w[651] = "caveman"; w[652] = "cavity";
        w[653] = "ceiling"; w[654] = "celery"; w[655] = "celibate";
        w[656] = "cellmate"; w[657] = "cement"; w[658] = "censored";
        w[659] = "center"; w[660] = "ceramic"; w[661] = "ceremony";
        w[662] = "certain"; w[663] = "cesar"; w[664] = "cesium";
        w[665] = "cesspool"; w[666] = "chaff"; w[667] = "chagrin";
        w[668] = "chair"; w[669] = "chalice"; w[670] = "champion";
        w[671] = "change"; w[672] = "chaotic"; w[673] = "chapter";
        w[674] = "charity"; w[675] = "chase"; w[676] = "chat";
        w[677] = "cheap"; w[678] = "checkers"; w[679] = "cheddar";
        w[680] = "cheese"; w[681] = "chemical"; w[682] = "cherry";
        w[683] = "chestnut"; w[684] = "chevron"; w[685] = "chew";
        w[686] = "chicken"; w[687] = "chief"; w[688] = "chiffon";
        w[689] = "child"; w[690] = "chimney"; w[691] = "china";
        w[692] = "chipmunk"; w[693] = "chirp"; w[694] = "chisel";
        w[695] = "chive"; w[696] = "chlorine"; w[697] = "choice";
        w[698] = "choke"; w[699] = "cholera"; w[700] = "chomp";
        w[701] = "choppy"; w[702] = "chorus"; w[703] = "chowder";
        w[704] = "chronic"; w[705] = "chubby"; w[706] = "chuckle";
        w[707] = "chug"; w[708] = "chummy"; w[709] = "chunk";
        w[710] = "churn"; w[711] = "chutney"; w[712] = "cicada";
        w[713] = "cider"; w[714] = "cigar"; w[715] = "cilantro";
        w[716] = "cinema"; w[717] = "cinnamon"; w[718] = "cipher";
        w[719] = "circle"; w[720] = "cistern"; w[721] = "citadel";
        w[722] = "citizen"; w[723] = "citrus"; w[724] = "city";
        w[725] = "civil"; w[726] = "claim"; w[727] = "clammy";
        w[728] = "clang"; w[729] = "clarify"; w[730] = "class";
        w[731] = "clatter"; w[732] = "clavicle"; w[733] = "clay";
        w[734] = "cleanup"; w[735] = "cleft"; w[736] = "clemency";
        w[737] = "clench"; w[738] = "clerk"; w[739] = "clever";
        w[740] = "client"; w[741] = "cliff"; w[742] = "climate";
        w[743] = "clinic"; w[744] = "clipped"; w[745] = "cloaked";
        w[746] = "clock"; w[747] = "clog"; w[748] = "cloister";
        w[749] = "closet"; w[750] = "clothing"; w[751] = "cloudy";
        w[752] = "clove"; w[753] = "clown"; w[754] = "clubfoot";
        w[755] = "clueless"; w[756] = "clump"; w[757] = "clunky";
        w[758] = "cluster"; w[759] = "clutch"; w[760] = "coach";
        w[761] = "coastal"; w[762] = "coated"; w[763] = "cobalt";
        w[764] = "cobbler"; w[765] = "cobra"; w[766] = "cobweb";
        w[767] = "coccyx"; w[768] = "cocktail"; w[769] = "coconut";
        w[770] = "code"; w[771] = "coerce"; w[772] = "coffee";
        w[773] = "cognac"; w[774] = "coherent"; w[775] = "cohort";
        w[776] = "coiled"; w[777] = "coin"; w[778] = "colander";
        w[779] = "colder"; w[780] = "coleslaw"; w[781] = "coliseum";
        w[782] = "collect"; w[783] = "color"; w[784] = "column";
        w[785] = "comatose"; w[786] = "combine"; w[787] = "comedy";
        w[788] = "comfort"; w[789] = "comic"; w[790] = "common";
        w[791] = "company"; w[792] = "comrade"; w[793] = "concert";
        w[794] = "conduct"; w[795] = "confirm"; w[796] = "congress";
        w[797] = "conical"; w[798] = "conjoin"; w[799] = "connect";
        w[800] = "conquer"; w[801] = "consume"; w[802] = "control";
        w[803] = "convince"; w[804] = "cookbook"; w[805] = "cool";
        w[806] = "copper"; w[807] = "copy"; w[808] = "corduroy";
        w[809] = "corner"; w[810] = "coronary"; w[811] = "corporal";
        w[812] = "correct"; w[813] = "corset"; w[814] = "cortex";
        w[815] = "cosmetic"; w[816] = "cosplay"; w[817] = "costume";
        w[818] = "cotton"; w[819] = "cougar"; w[820] = "counter";
        w[821] = "coupon"; w[822] = "courier"; w[823] = "cousin";
        w[824] = "cover"; w[825] = "cowardly"; w[826] = "cowboy";
        w[827] = "cowlick"; w[828] = "coyote"; w[829] = "crabby";
        w[830] = "crackle"; w[831] = "cradle"; w[832] = "craft";
        w[833] = "cram"; w[834] = "crane"; w[835] = "crater";
        w[836] = "craving"; w[837] = "crawl"; w[838] = "crayon";
        w[839] = "crazy"; w[840] = "creamy"; w[841] = "credit";
        w[842] = "creep"; w[843] = "cremate"; w[844] = "crescent";
        w[845] = "crevice"; w[846] = "cricket"; w[847] = "criminal";
        w[848] = "cringe"; w[849] = "crisis"; w[850] = "critical";
        w[851] = "croak"; w[852] = "crochet"; w[853] = "crooked";
        w[854] = "crop"; w[855] = "croquet"; w[856] = "crossbow";
        w[857] = "crouch"; w[858] = "crowd"; w[859] = "crucial";
        w[860] = "cruel"; w[861] = "cruiser"; w[862] = "crumble";
        w[863] = "crunch"; w[864] = "crush"; w[865] = "crux";
        w[866] = "cryptic"; w[867] = "crystal"; w[868] = "cube";
        w[869] = "cuckoo"; w[870] = "cucumber"; w[871] = "cuddle";
        w[872] = "cudgel"; w[873] = "cuff"; w[874] = "cuisine";
        w[875] = "culinary"; w[876] = "culprit"; w[877] = "cultural";
        w[878] = "culvert"; w[879] = "cumin"; w[880] = "cumulus";
        w[881] = "cunning"; w[882] = "cupboard"; w[883] = "cupcake";
        w[884] = "cupid"; w[885] = "curator"; w[886] = "curb";
        w[887] = "curfew"; w[888] = "curled"; w[889] = "currency";
        w[890] = "cursive"; w[891] = "curtsy"; w[892] = "curvy";
        w[893] = "cushion"; w[894] = "cuss"; w[895] = "custody";
        w[896] = "cutback"; w[897] = "cutest"; w[898] = "cuticle";
        w[899] = "cutlery"; w[900] = "cutout"; w[901] = "cycle";
        w[902] = "cylinder"; w[903] = "cynic"; w[904] = "cypress";
        w[905] = "cyst"; w[906] = "dabble"; w[907] = "daffodil";
        w[908] = "dainty"; w[909] = "daiquiri"; w[910] = "daisy";
        w[911] = "damage"; w[912] = "damsel"; w[913] = "dance";
        w[914] = "dandruff"; w[915] = "danger"; w[916] = "dapper";
        w[917] = "darkness"; w[918] = "darling"; w[919] = "dart";
        w[920] = "dash"; w[921] = "database"; w[922] = "dateline";
        w[923] = "daughter"; w[924] = "daunting"; w[925] = "dawdle";
        w[926] = "daybreak"; w[927] = "daydream"; w[928] = "daylight";
        w[929] = "dazed"; w[930] = "dazzle"; w[931] = "deadline";
        w[932] = "dealer"; w[933] = "dean"; w[934] = "deathbed";
        w[935] = "debate"; w[936] = "debrief"; w[937] = "debtor";
        w[938] = "debut"; w[939] = "decade"; w[940] = "deceased";
        w[941] = "decision"; w[942] = "deck"; w[943] = "declare";
        w[944] = "decorate"; w[945] = "decrease"; w[946] = "dedicate";
        w[947] = "deduct"; w[948] = "deed"; w[949] = "deepest";
        w[950] = "deface"; w[951] = "defense"; w[952] = "define";
        w[953] = "deflate"; w[954] = "deformed"; w[955] = "defraud";
        w[956] = "deft"; w[957] = "defuse"; w[958] = "degree";
        w[959] = "deity"; w[960] = "dejected"; w[961] = "delay";
        w[962] = "delegate"; w[963] = "deliver"; w[964] = "delta";
        w[965] = "delusion"; w[966] = "delve"; w[967] = "demand";
        w[968] = "demeanor"; w[969] = "demise"; w[970] = "democrat";
        w[971] = "demure"; w[972] = "denial"; w[973] = "denounce";
        w[974] = "density"; w[975] = "dentist"; w[976] = "deny";
        w[977] = "depart"; w[978] = "depend"; w[979] = "depict";
        w[980] = "deploy"; w[981] = "deposit"; w[982] = "depress";
        w[983] = "depth"; w[984] = "deputy"; w[985] = "derail";
        w[986] = "derby"; w[987] = "derelict"; w[988] = "derive";
        w[989] = "describe"; w[990] = "deserter"; w[991] = "desire";
        w[992] = "desktop"; w[993] = "desolate"; w[994] = "despair";
        w[995] = "destroy"; w[996] = "detach"; w[997] = "detect";
        w[998] = "detour"; w[999] = "devalue"; w[1000] = "develop";
        w[1001] = "device"; w[1002] = "devote"; w[1003] = "dewdrop";
        w[1004] = "diabetic"; w[1005] = "diagnose"; w[1006] = "dialogue";
        w[1007] = "diamond"; w[1008] = "diaper"; w[1009] = "diary";
        w[1010] = "diatribe"; w[1011] = "dicey"; w[1012] = "dictate";
        w[1013] = "diesel"; w[1014] = "diet"; w[1015] = "differ";
        w[1016] = "digest"; w[1017] = "digital"; w[1018] = "dignity";
        w[1019] = "digress"; w[1020] = "dilemma"; w[1021] = "diligent";
        w[1022] = "dilute"; w[1023] = "diminish"; w[1024] = "dimmer";
        w[1025] = "dimpled"; w[1026] = "dingy"; w[1027] = "dinner";
        w[1028] = "dinosaur"; w[1029] = "diorama"; w[1030] = "diploma";
        w[1031] = "direct"; w[1032] = "dirty"; w[1033] = "disabled";
        w[1034] = "disburse"; w[1035] = "disco"; w[1036] = "disdain";
        w[1037] = "disease"; w[1038] = "disguise"; w[1039] = "dishevel";
        w[1040] = "dismal"; w[1041] = "dispense"; w[1042] = "disrupt";
        w[1043] = "dissuade"; w[1044] = "distance"; w[1045] = "dive";
        w[1046] = "divide"; w[1047] = "divorce"; w[1048] = "divulge";
        w[1049] = "dizzy"; w[1050] = "docility"; w[1051] = "dockyard";
        w[1052] = "doctor"; w[1053] = "document"; w[1054] = "dodge";
        w[1055] = "dodo"; w[1056] = "dogged"; w[1057] = "doghouse";
        w[1058] = "dogmatic"; w[1059] = "doldrums"; w[1060] = "doll";
        w[1061] = "dolphin"; w[1062] = "domain"; w[1063] = "domestic";
        w[1064] = "dominant"; w[1065] = "donate"; w[1066] = "donkey";
        w[1067] = "doomsday"; w[1068] = "door"; w[1069] = "dorky";
        w[1070] = "dorm"; w[1071] = "dorsal"; w[1072] = "dosage";
        w[1073] = "dossier"; w[1074] = "dotted"; w[1075] = "doubt";
        w[1076] = "doughnut"; w[1077] = "downtown"; w[1078] = "dowry";
        w[1079] = "dozen"; w[1080] = "draftee"; w[1081] = "dragon";
        w[1082] = "drainage"; w[1083] = "dramatic"; w[1084] = "drapery";
        w[1085] = "drastic"; w[1086] = "draw"; w[1087] = "dream";
        w[1088] = "dredge"; w[1089] = "dress"; w[1090] = "dribble";
        w[1091] = "dried"; w[1092] = "drift"; w[1093] = "drink";
        w[1094] = "driveway"; w[1095] = "drizzle"; w[1096] = "drool";
        w[1097] = "droplet"; w[1098] = "drought"; w[1099] = "drove";
        w[1100] = "drowsy"; w[1101] = "drudgery"; w[1102] = "drug";
        w[1103] = "druid"; w[1104] = "drummer"; w[1105] = "drywall";
        w[1106] = "dubious"; w[1107] = "duckling"; w[1108] = "dugout";
        w[1109] = "duke"; w[1110] = "dumbbell"; w[1111] = "dumpster";
        w[1112] = "dungeon"; w[1113] = "duo"; w[1114] = "duplex";
        w[1115] = "duration"; w[1116] = "dust"; w[1117] = "dutchess";
        w[1118] = "dutiful"; w[1119] = "duty"; w[1120] = "duvet";
        w[1121] = "dwarf"; w[1122] = "dwell"; w[1123] = "dwindle";
        w[1124] = "dynamic"; w[1125] = "dyslexia"; w[1126] = "eager";
        w[1127] = "eagle"; w[1128] = "eardrum"; w[1129] = "earl";
        w[1130] = "earmark"; w[1131] = "earner"; w[1132] = "earphone";
        w[1133] = "earring"; w[1134] = "earshot"; w[1135] = "earth";
        w[1136] = "earwig"; w[1137] = "easel"; w[1138] = "eastward";
        w[1139] = "easy"; w[1140] = "eatery"; w[1141] = "ebb";
        w[1142] = "ebony"; w[1143] = "echo"; w[1144] = "eclectic";
        w[1145] = "eclipse"; w[1146] = "ecology"; w[1147] = "economy";
        w[1148] = "ecstasy"; w[1149] = "edge"; w[1150] = "edible";
        w[1151] = "edifice"; w[1152] = "editor"; w[1153] = "educate";
        w[1154] = "eel"; w[1155] = "eery"; w[1156] = "effigy";
        w[1157] = "effort"; w[1158] = "eggnog"; w[1159] = "eggplant";
        w[1160] = "eggshell"; w[1161] = "ego"; w[1162] = "elapse";
        w[1163] = "elastic"; w[1164] = "elated"; w[1165] = "elbow";
        w[1166] = "elder"; w[1167] = "election"; w[1168] = "elegance";
        w[1169] = "element"; w[1170] = "elephant"; w[1171] = "elevator";
        w[1172] = "eligible"; w[1173] = "elite"; w[1174] = "elixir";
        w[1175] = "ellipsis"; w[1176] = "elm"; w[1177] = "elongate";
        w[1178] = "elope"; w[1179] = "eloquent"; w[1180] = "elude";
        w[1181] = "elusive"; w[1182] = "emaciate"; w[1183] = "email";
        w[1184] = "emanate"; w[1185] = "embark"; w[1186] = "embezzle";
        w[1187] = "emblem"; w[1188] = "embody"; w[1189] = "embrace";
        w[1190] = "emerald"; w[1191] = "emigrant"; w[1192] = "eminent";
        w[1193] = "emission"; w[1194] = "emoji"; w[1195] = "emotion";
        w[1196] = "empathy"; w[1197] = "emperor"; w[1198] = "emphasis";
        w[1199] = "employer"; w[1200] = "empower"; w[1201] = "empty";
        w[1202] = "emu"; w[1203] = "emulate"; w[1204] = "enamel";
        w[1205] = "enchant"; w[1206] = "enclose"; w[1207] = "encoder";
        w[1208] = "encrypt"; w[1209] = "encumber"; w[1210] = "endeavor";
        w[1211] = "endless"; w[1212] = "endorse"; w[1213] = "endure";
        w[1214] = "enemy"; w[1215] = "energize"; w[1216] = "engage";
        w[1217] = "engine"; w[1218] = "engraver"; w[1219] = "engulf";
        w[1220] = "enhance"; w[1221] = "enigma"; w[1222] = "enjoy";
        w[1223] = "enlist"; w[1224] = "enmity"; w[1225] = "enormity";
        w[1226] = "enraged"; w[1227] = "enrich"; w[1228] = "enroll";
        w[1229] = "ensemble"; w[1230] = "ensnare"; w[1231] = "entangle";
        w[1232] = "enthrone"; w[1233] = "entire"; w[1234] = "entrance";
        w[1235] = "entwine"; w[1236] = "envelope"; w[1237] = "envision";
        w[1238] = "envy"; w[1239] = "enzyme"; w[1240] = "epic";
        w[1241] = "epidemic"; w[1242] = "epigram"; w[1243] = "epilepsy";
        w[1244] = "episode"; w[1245] = "epitaph"; w[1246] = "epoch";
        w[1247] = "epoxy"; w[1248] = "equation"; w[1249] = "equinox";
        w[1250] = "eraser"; w[1251] = "erect"; w[1252] = "erode";
        w[1253] = "errand"; w[1254] = "error"; w[1255] = "erupt";
        w[1256] = "escape"; w[1257] = "escort"; w[1258] = "escrow";
        w[1259] = "esoteric"; w[1260] = "espresso"; w[1261] = "essay";
        w[1262] = "essence"; w[1263] = "estate"; w[1264] = "esteem";
        w[1265] = "estimate"; w[1266] = "estrange"; w[1267] = "estuary";
        w[1268] = "eternal"; w[1269] = "ethereal"; w[1270] = "ethical";
        w[1271] = "ethnic"; w[1272] = "eulogy"; w[1273] = "euphoric";
        w[1274] = "eureka"; w[1275] = "euro"; w[1276] = "evade";
        w[1277] = "evaluate"; w[1278] = "evasion"; w[1279] = "event";
        w[1280] = "evict"; w[1281] = "evidence"; w[1282] = "evil";
        w[1283] = "evoke"; w[1284] = "evolve"; w[1285] = "exact";
        w[1286] = "exalted"; w[1287] = "example"; w[1288] = "excavate";
        w[1289] = "excerpt"; w[1290] = "exchange"; w[1291] = "excite";
        w[1292] = "exclude"; w[1293] = "excrete"; w[1294] = "excuse";
        w[1295] = "execute"; w[1296] = "exempt"; w[1297] = "exercise";
        w[1298] = "exhaust"; w[1299] = "exhibit"; w[1300] = "exhume";
        w[1301] = "exile"; w[1302] = "exist"; w[1303] = "exodus";
        w[1304] = "exorcist"; w[1305] = "exotic"; w[1306] = "expand";
        w[1307] = "expert"; w[1308] = "expire"; w[1309] = "explain";
        w[1310] = "expose"; w[1311] = "express"; w[1312] = "extend";
        w[1313] = "extinct"; w[1314] = "extort"; w[1315] = "extra";
        w[1316] = "eyeball"; w[1317] = "eyeglass"; w[1318] = "eyelash";
        w[1319] = "fabled"; w[1320] = "fabric"; w[1321] = "fabulous";
        w[1322] = "facade"; w[1323] = "facelift"; w[1324] = "facility";
        w[1325] = "fact"; w[1326] = "faculty"; w[1327] = "faded";
        w[1328] = "failure"; w[1329] = "fainter"; w[1330] = "fairy";
        w[1331] = "faith"; w[1332] = "fake"; w[1333] = "falcon";
        w[1334] = "fallout"; w[1335] = "false"; w[1336] = "famished";
        w[1337] = "famous"; w[1338] = "fanatic"; w[1339] = "fanboy";
        w[1340] = "fancy"; w[1341] = "fanfare"; w[1342] = "fang";
        w[1343] = "fantasy"; w[1344] = "farewell"; w[1345] = "farmer";
        w[1346] = "farther"; w[1347] = "fashion"; w[1348] = "fasten";
        w[1349] = "fatal"; w[1350] = "fathom"; w[1351] = "fatigue";
        w[1352] = "fatty"; w[1353] = "faucet"; w[1354] = "fault";
        w[1355] = "favorite"; w[1356] = "fax"; w[1357] = "fealty";
        w[1358] = "fearless"; w[1359] = "feast"; w[1360] = "feature";
        w[1361] = "federal"; w[1362] = "fedora"; w[1363] = "fee";
        w[1364] = "feeble"; w[1365] = "feedback"; w[1366] = "feeler";
        w[1367] = "feign"; w[1368] = "feisty"; w[1369] = "feline";
        w[1370] = "felon"; w[1371] = "feminine"; w[1372] = "femur";
        w[1373] = "fence"; w[1374] = "feral"; w[1375] = "fern";
        w[1376] = "ferocity"; w[1377] = "ferret"; w[1378] = "fertile";
        w[1379] = "fervent"; w[1380] = "festival"; w[1381] = "fetch";
        w[1382] = "fetid"; w[1383] = "feud"; w[1384] = "fever";
        w[1385] = "fiasco"; w[1386] = "fiber"; w[1387] = "fiction";
        w[1388] = "fiddler"; w[1389] = "fidelity"; w[1390] = "fidget";
        w[1391] = "fiendish"; w[1392] = "fiery"; w[1393] = "fiesta";
        w[1394] = "figure"; w[1395] = "filament"; w[1396] = "filch";
        w[1397] = "filet"; w[1398] = "filigree"; w[1399] = "filling";
        w[1400] = "filter"; w[1401] = "finance"; w[1402] = "fine";
        w[1403] = "finger"; w[1404] = "finish"; w[1405] = "firewood";
        w[1406] = "firm"; w[1407] = "first"; w[1408] = "fiscal";
        w[1409] = "fishery"; w[1410] = "fissure"; w[1411] = "fitful";
        w[1412] = "fixate"; w[1413] = "fizz"; w[1414] = "fjord";
        w[1415] = "flabby"; w[1416] = "flag"; w[1417] = "flail";
        w[1418] = "flaky"; w[1419] = "flame"; w[1420] = "flannel";
        w[1421] = "flapjack"; w[1422] = "flash"; w[1423] = "flatten";
        w[1424] = "flaunt"; w[1425] = "flavor"; w[1426] = "flawless";
        w[1427] = "fleece"; w[1428] = "fleshy"; w[1429] = "flexible";
        w[1430] = "flick"; w[1431] = "flight"; w[1432] = "flimsy";
        w[1433] = "fling"; w[1434] = "flip"; w[1435] = "flirt";
        w[1436] = "float"; w[1437] = "floor"; w[1438] = "floppy";
        w[1439] = "floral"; w[1440] = "floss"; w[1441] = "flotsam";
        w[1442] = "flourish"; w[1443] = "flower"; w[1444] = "fluent";
        w[1445] = "fluff"; w[1446] = "fluid"; w[1447] = "flummox";
        w[1448] = "flunk"; w[1449] = "fluoride"; w[1450] = "flurry";
        w[1451] = "flusher"; w[1452] = "flute"; w[1453] = "flux";
        w[1454] = "flypaper"; w[1455] = "flywheel"; w[1456] = "foam";
        w[1457] = "focus"; w[1458] = "fodder"; w[1459] = "fog";
        w[1460] = "fold"; w[1461] = "foliage"; w[1462] = "folklore";
        w[1463] = "follow"; w[1464] = "fondue"; w[1465] = "font";
        w[1466] = "foolish"; w[1467] = "football"; w[1468] = "forager";
        w[1469] = "forbid"; w[1470] = "force"; w[1471] = "forecast";
        w[1472] = "forfeit"; w[1473] = "forget"; w[1474] = "forklift";
        w[1475] = "forlorn"; w[1476] = "formal"; w[1477] = "forsake";
        w[1478] = "fortune"; w[1479] = "forum"; w[1480] = "forward";
        w[1481] = "fossil"; w[1482] = "fought"; w[1483] = "foul";
        w[1484] = "founder"; w[1485] = "foxhound"; w[1486] = "foxtrot";
        w[1487] = "foxy"; w[1488] = "foyer"; w[1489] = "fraction";
        w[1490] = "fragment"; w[1491] = "frailty"; w[1492] = "frantic";
        w[1493] = "fraught"; w[1494] = "freaky"; w[1495] = "freckled";
        w[1496] = "freeway"; w[1497] = "freight"; w[1498] = "frenzy";
        w[1499] = "frequent"; w[1500] = "freshman"; w[1501] = "fret";
        w[1502] = "fridge"; w[1503] = "friend"; w[1504] = "frighten";
        w[1505] = "fringed"; w[1506] = "frisky"; w[1507] = "fritter";
        w[1508] = "frizzy"; w[1509] = "frock"; w[1510] = "frolic";
        w[1511] = "frontier"; w[1512] = "frost"; w[1513] = "froth";
        w[1514] = "frown"; w[1515] = "frozen"; w[1516] = "fructose";
        w[1517] = "frugal"; w[1518] = "fruit"; w[1519] = "fugitive";
        w[1520] = "fulcrum"; w[1521] = "fulfill"; w[1522] = "fullback";
        w[1523] = "fumigate"; w[1524] = "fund"; w[1525] = "funeral";
        w[1526] = "fungus"; w[1527] = "funny"; w[1528] = "furious";
        w[1529] = "furl"; w[1530] = "furnace"; w[1531] = "furrow";
        w[1532] = "furthest"; w[1533] = "fuselage"; w[1534] = "fusion";
        w[1535] = "fussy"; w[1536] = "futile"; w[1537] = "futon";
        w[1538] = "future"; w[1539] = "fuzzy"; w[1540] = "gadget";
        w[1541] = "galaxy"; w[1542] = "gallery"; w[1543] = "gambler";
        w[1544] = "game"; w[1545] = "gangster"; w[1546] = "gap";
        w[1547] = "garage"; w[1548] = "garden"; w[1549] = "gargle";
        w[1550] = "garish"; w[1551] = "garlic"; w[1552] = "garment";
        w[1553] = "garnet"; w[1554] = "garrison"; w[1555] = "garter";
        w[1556] = "gaseous"; w[1557] = "gaslight"; w[1558] = "gasoline";
        w[1559] = "gastric"; w[1560] = "gatepost"; w[1561] = "gather";
        w[1562] = "gaudy"; w[1563] = "gauge"; w[1564] = "gauntlet";
        w[1565] = "gavel"; w[1566] = "gawk"; w[1567] = "gazette";
        w[1568] = "gearbox"; w[1569] = "gecko"; w[1570] = "geeky";
        w[1571] = "geezer"; w[1572] = "gelatin"; w[1573] = "gemstone";
        w[1574] = "general"; w[1575] = "genius"; w[1576] = "genre";
        w[1577] = "gentle"; w[1578] = "genuine"; w[1579] = "geology";
        w[1580] = "geometry"; w[1581] = "gerbil"; w[1582] = "germ";
        w[1583] = "gesture"; w[1584] = "getaway"; w[1585] = "geyser";
        w[1586] = "ghastly"; w[1587] = "ghetto"; w[1588] = "ghost";
        w[1589] = "ghoul"; w[1590] = "giddy"; w[1591] = "gifted";
        w[1592] = "gigantic"; w[1593] = "giggle"; w[1594] = "gilded";
        w[1595] = "gimmick"; w[1596] = "giraffe"; w[1597] = "girdle";
        w[1598] = "girlish"; w[1599] = "girth"; w[1600] = "gist";
        w[1601] = "gizmo"; w[1602] = "gizzard"; w[1603] = "glacier";
        w[1604] = "glad"; w[1605] = "glamour"; w[1606] = "glance";
        w[1607] = "glare"; w[1608] = "glassy"; w[1609] = "glaucoma";
        w[1610] = "glazed"; w[1611] = "gleam"; w[1612] = "gleeful";
        w[1613] = "glen"; w[1614] = "glib"; w[1615] = "glide";
        w[1616] = "glimpse"; w[1617] = "glint"; w[1618] = "glitter";
        w[1619] = "globe"; w[1620] = "gloom"; w[1621] = "glory";
        w[1622] = "glossary"; w[1623] = "gloved"; w[1624] = "glow";
        w[1625] = "glucose"; w[1626] = "glue"; w[1627] = "gluttony";
        w[1628] = "glycerin"; w[1629] = "glyph"; w[1630] = "gnarled";
        w[1631] = "gnash"; w[1632] = "gnaw"; w[1633] = "gnome";
        w[1634] = "goalie"; w[1635] = "goatee"; w[1636] = "goblet";
        w[1637] = "goddess"; w[1638] = "goldfish"; w[1639] = "golfer";
        w[1640] = "gondola"; w[1641] = "good"; w[1642] = "gooey";
        w[1643] = "goose"; w[1644] = "gopher"; w[1645] = "gorge";
        w[1646] = "gorilla"; w[1647] = "gosling"; w[1648] = "gospel";
        w[1649] = "gossip"; w[1650] = "gothic"; w[1651] = "gourmet";
        w[1652] = "govern"; w[1653] = "gown"; w[1654] = "grabber";
        w[1655] = "gracious"; w[1656] = "graduate"; w[1657] = "graffiti";
        w[1658] = "grainy"; w[1659] = "grammar"; w[1660] = "grant";
        w[1661] = "grape"; w[1662] = "grasp"; w[1663] = "grateful";
        w[1664] = "gravity"; w[1665] = "gray"; w[1666] = "greasy";
        w[1667] = "green"; w[1668] = "gremlin"; w[1669] = "grew";
        w[1670] = "gridlock"; w[1671] = "grief"; w[1672] = "grill";
        w[1673] = "grimace"; w[1674] = "grin"; w[1675] = "gristle";
        w[1676] = "gritty"; w[1677] = "grizzly"; w[1678] = "grocery";
        w[1679] = "groggy"; w[1680] = "grommet"; w[1681] = "groove";
        w[1682] = "gross"; w[1683] = "grotto"; w[1684] = "grout";
        w[1685] = "grovel"; w[1686] = "grownup"; w[1687] = "grub";
        w[1688] = "gruesome"; w[1689] = "gruff"; w[1690] = "grumpy";
        w[1691] = "grungy"; w[1692] = "gryphon"; w[1693] = "guard";
        w[1694] = "guava"; w[1695] = "guess"; w[1696] = "guidance";
        w[1697] = "guilty"; w[1698] = "guitar"; w[1699] = "gullible";
        w[1700] = "gulp"; w[1701] = "gumbo"; w[1702] = "gumdrop";
        w[1703] = "gumption"; w[1704] = "gunsmith"; w[1705] = "gurney";
        w[1706] = "guru"; w[1707] = "gusty"; w[1708] = "gut";
        w[1709] = "guttural"; w[1710] = "gym"; w[1711] = "gymnast";
        w[1712] = "gypsy"; w[1713] = "gyration"; w[1714] = "gyro";
        w[1715] = "habit"; w[1716] = "hacksaw"; w[1717] = "haggler";
        w[1718] = "haiku"; w[1719] = "haircut"; w[1720] = "halberd";
        w[1721] = "half"; w[1722] = "halibut"; w[1723] = "hallway";
        w[1724] = "halogen"; w[1725] = "halter"; w[1726] = "hamlet";
        w[1727] = "hammer"; w[1728] = "hamster"; w[1729] = "handrail";
        w[1730] = "hangover"; w[1731] = "happy"; w[1732] = "harass";
        w[1733] = "harbor"; w[1734] = "hardwood"; w[1735] = "harmonic";
        w[1736] = "harness"; w[1737] = "harpoon"; w[1738] = "harsh";
        w[1739] = "harvest"; w[1740] = "hashtag"; w[1741] = "hassle";
        w[1742] = "hatchet"; w[1743] = "hateful"; w[1744] = "hatred";
        w[1745] = "hauler"; w[1746] = "haunch"; w[1747] = "havoc";
        w[1748] = "haystack"; w[1749] = "haywire"; w[1750] = "hazard";
        w[1751] = "hazelnut"; w[1752] = "hazmat"; w[1753] = "headset";
        w[1754] = "health"; w[1755] = "hearsay"; w[1756] = "heat";
        w[1757] = "heavy"; w[1758] = "heckler"; w[1759] = "hectic";
        w[1760] = "hedgehog"; w[1761] = "hedonism"; w[1762] = "heedful";
        w[1763] = "hegemony"; w[1764] = "height"; w[1765] = "heinous";
        w[1766] = "heirloom"; w[1767] = "heliport"; w[1768] = "hello";
        w[1769] = "helmet"; w[1770] = "helpful"; w[1771] = "hemlock";
        w[1772] = "hen"; w[1773] = "henchman"; w[1774] = "henna";
        w[1775] = "herald"; w[1776] = "herbal"; w[1777] = "heresy";
        w[1778] = "heritage"; w[1779] = "hernia"; w[1780] = "heron";
        w[1781] = "herring"; w[1782] = "hesitate"; w[1783] = "hexagon";
        w[1784] = "hiatus"; w[1785] = "hibiscus"; w[1786] = "hiccup";
        w[1787] = "hickory"; w[1788] = "hidden"; w[1789] = "hideaway";
        w[1790] = "highway"; w[1791] = "hijacker"; w[1792] = "hiker";
        w[1793] = "hilarity"; w[1794] = "hill"; w[1795] = "hinge";
        w[1796] = "hint"; w[1797] = "hip"; w[1798] = "hippo";
        w[1799] = "history"; w[1800] = "hither"; w[1801] = "hoagie";
        w[1802] = "hoarder"; w[1803] = "hoax"; w[1804] = "hobby";
        w[1805] = "hobo"; w[1806] = "hockey"; w[1807] = "hoedown";
        w[1808] = "hoggish"; w[1809] = "hoist"; w[1810] = "holiday";
        w[1811] = "holler"; w[1812] = "hologram"; w[1813] = "holster";
        w[1814] = "holy"; w[1815] = "homage"; w[1816] = "home";
        w[1817] = "homicide"; w[1818] = "homonym"; w[1819] = "honeydew";
        w[1820] = "honk"; w[1821] = "honor"; w[1822] = "hoodie";
        w[1823] = "hookworm"; w[1824] = "hooligan"; w[1825] = "hoop";
        w[1826] = "hooray"; w[1827] = "hopeful"; w[1828] = "horizon";
        w[1829] = "hormone"; w[1830] = "hornet"; w[1831] = "horror";
        w[1832] = "horseman"; w[1833] = "hospital"; w[1834] = "hostess";
        w[1835] = "hotel"; w[1836] = "hourly"; w[1837] = "housing";
        w[1838] = "howdy"; w[1839] = "howitzer"; w[1840] = "hub";
        w[1841] = "hubcap"; w[1842] = "hubris"; w[1843] = "huge";
        w[1844] = "hula"; w[1845] = "human"; w[1846] = "humble";
        w[1847] = "humdrum"; w[1848] = "humidity"; w[1849] = "hummus";
        w[1850] = "humpback"; w[1851] = "hungry"; w[1852] = "hunter";
        w[1853] = "hurdle"; w[1854] = "hurry"; w[1855] = "hurt";
        w[1856] = "husband"; w[1857] = "hush"; w[1858] = "husky";
        w[1859] = "hustler"; w[1860] = "hyacinth"; w[1861] = "hybrid";
        w[1862] = "hydrate"; w[1863] = "hyena"; w[1864] = "hygiene";
        w[1865] = "hyper"; w[1866] = "hyphen"; w[1867] = "hypnosis";
        w[1868] = "hysteria"; w[1869] = "iceberg"; w[1870] = "icicle";
        w[1871] = "icon"; w[1872] = "icy"; w[1873] = "idea";
        w[1874] = "identify"; w[1875] = "ideology"; w[1876] = "idiot";
        w[1877] = "idler"; w[1878] = "idolize"; w[1879] = "idyllic";
        w[1880] = "igloo"; w[1881] = "ignite"; w[1882] = "ignore";
        w[1883] = "iguana"; w[1884] = "illicit"; w[1885] = "illusion";
        w[1886] = "imagery"; w[1887] = "imbibe"; w[1888] = "imbue";
        w[1889] = "imitate"; w[1890] = "immense"; w[1891] = "immolate";
        w[1892] = "immune"; w[1893] = "impasse"; w[1894] = "impede";
        w[1895] = "implode"; w[1896] = "impostor"; w[1897] = "impress";
        w[1898] = "impunity"; w[1899] = "inbox"; w[1900] = "incense";
        w[1901] = "inch"; w[1902] = "incision"; w[1903] = "include";
        w[1904] = "income"; w[1905] = "incubate"; w[1906] = "index";
        w[1907] = "indicate"; w[1908] = "industry"; w[1909] = "inept";
        w[1910] = "inertia"; w[1911] = "infant"; w[1912] = "inferno";
        w[1913] = "infinity"; w[1914] = "inflict"; w[1915] = "info";
        w[1916] = "infrared"; w[1917] = "ingest"; w[1918] = "ingot";
        w[1919] = "inhale"; w[1920] = "inherit"; w[1921] = "inhibit";
        w[1922] = "initial"; w[1923] = "inject"; w[1924] = "injure";
        w[1925] = "inkwell"; w[1926] = "inlet"; w[1927] = "inmate";
        w[1928] = "innocent"; w[1929] = "innuendo"; w[1930] = "input";
        w[1931] = "inquiry"; w[1932] = "insane"; w[1933] = "insert";
        w[1934] = "insignia"; w[1935] = "insomnia"; w[1936] = "inspect";
        w[1937] = "instruct"; w[1938] = "insult"; w[1939] = "intact";
        w[1940] = "interest"; w[1941] = "intimate"; w[1942] = "intruder";
        w[1943] = "invasion"; w[1944] = "investor"; w[1945] = "invite";
        w[1946] = "invoke"; w[1947] = "iodine"; w[1948] = "ionize";
        w[1949] = "iris"; w[1950] = "irksome"; w[1951] = "ironwork";
        w[1952] = "irritate"; w[1953] = "island"; w[1954] = "isolate";
        w[1955] = "isotope"; w[1956] = "issue"; w[1957] = "itchy";
        w[1958] = "item"; w[1959] = "iterate"; w[1960] = "ivory";
        w[1961] = "jabber"; w[1962] = "jackal"; w[1963] = "jade";
        w[1964] = "jagged"; w[1965] = "jaguar"; w[1966] = "jailer";
        w[1967] = "jamboree"; w[1968] = "janitor"; w[1969] = "jargon";
        w[1970] = "jasmine"; w[1971] = "jaundice"; w[1972] = "javelin";
        w[1973] = "jaw"; w[1974] = "jawbone"; w[1975] = "jaywalk";
        w[1976] = "jazz"; w[1977] = "jealousy"; w[1978] = "jeans";
        w[1979] = "jeopardy"; w[1980] = "jerky"; w[1981] = "jersey";
        w[1982] = "jester"; w[1983] = "jet"; w[1984] = "jettison";
        w[1985] = "jewelry"; w[1986] = "jiffy"; w[1987] = "jigsaw";
        w[1988] = "jinx"; w[1989] = "jittery"; w[1990] = "jock";
        w[1991] = "jogger"; w[1992] = "joint"; w[1993] = "joke";
        w[1994] = "jolly"; w[1995] = "jostle"; w[1996] = "journey";
        w[1997] = "joust"; w[1998] = "joy"; w[1999] = "joyride";
        w[2000] = "joystick"; w[2001] = "jubilant"; w[2002] = "judge";
        w[2003] = "judicial"; w[2004] = "judo"; w[2005] = "jug";
        w[2006] = "juggler"; w[2007] = "juicy"; w[2008] = "jujitsu";
        w[2009] = "jukebox"; w[2010] = "jump"; w[2011] = "junction";
        w[2012] = "junior"; w[2013] = "junk"; w[2014] = "juror";
        w[2015] = "jury"; w[2016] = "justify"; w[2017] = "juvenile";
        w[2018] = "kabob"; w[2019] = "kale"; w[2020] = "kangaroo";
        w[2021] = "karaoke"; w[2022] = "karma"; w[2023] = "kayak";
        w[2024] = "kazoo"; w[2025] = "keen"; w[2026] = "keepsake";
        w[2027] = "keg"; w[2028] = "kennel"; w[2029] = "keratin";
        w[2030] = "kerchief"; w[2031] = "kerosene"; w[2032] = "kestrel";
        w[2033] = "ketchup"; w[2034] = "keyboard"; w[2035] = "keyhole";
        w[2036] = "keynote"; w[2037] = "keystone"; w[2038] = "keyword";
        w[2039] = "khaki"; w[2040] = "kick"; w[2041] = "kidder";
        w[2042] = "kidney"; w[2043] = "killjoy"; w[2044] = "kilogram";
        w[2045] = "kilt"; w[2046] = "kimono"; w[2047] = "kind";
        w[2048] = "kinetic"; w[2049] = "kinfolk"; w[2050] = "kingdom";
        w[2051] = "kinsman"; w[2052] = "kiosk"; w[2053] = "kiss";
        w[2054] = "kitchen"; w[2055] = "kite"; w[2056] = "kitten";
        w[2057] = "kiwi"; w[2058] = "klutzy"; w[2059] = "knapsack";
        w[2060] = "knee"; w[2061] = "knife"; w[2062] = "knitted";
        w[2063] = "knockout"; w[2064] = "know"; w[2065] = "knuckle";
        w[2066] = "koala"; w[2067] = "kumquat"; w[2068] = "lab";
        w[2069] = "label"; w[2070] = "labor"; w[2071] = "lacerate";
        w[2072] = "lackey"; w[2073] = "lacquer"; w[2074] = "lacrosse";
        w[2075] = "lactose"; w[2076] = "ladder"; w[2077] = "ladybug";
        w[2078] = "laggard"; w[2079] = "lagoon"; w[2080] = "lair";
        w[2081] = "lament"; w[2082] = "laminate"; w[2083] = "lamp";
        w[2084] = "lancer"; w[2085] = "landlord"; w[2086] = "language";
        w[2087] = "lanky"; w[2088] = "lantern"; w[2089] = "lanyard";
        w[2090] = "laptop"; w[2091] = "larceny"; w[2092] = "large";
        w[2093] = "larvae"; w[2094] = "larynx"; w[2095] = "lasagna";
        w[2096] = "lasso"; w[2097] = "latex"; w[2098] = "latitude";
        w[2099] = "latrine"; w[2100] = "lattice"; w[2101] = "laugh";
        w[2102] = "laundry"; w[2103] = "laureate"; w[2104] = "lava";
        w[2105] = "lavender"; w[2106] = "lavish"; w[2107] = "lawful";
        w[2108] = "lawn"; w[2109] = "lawyer"; w[2110] = "laxative";
        w[2111] = "layaway"; w[2112] = "layout"; w[2113] = "lazy";
        w[2114] = "leader"; w[2115] = "leaflet"; w[2116] = "league";
        w[2117] = "leaky"; w[2118] = "leap"; w[2119] = "learn";
        w[2120] = "leash"; w[2121] = "leathery"; w[2122] = "lecture";
        w[2123] = "ledger"; w[2124] = "leeway"; w[2125] = "lefty";
        w[2126] = "legacy"; w[2127] = "legend"; w[2128] = "legible";
        w[2129] = "legume"; w[2130] = "legwork"; w[2131] = "leisure";
        w[2132] = "lemming"; w[2133] = "lemonade"; w[2134] = "lend";
        w[2135] = "length"; w[2136] = "leniency"; w[2137] = "lentil";
        w[2138] = "leopard"; w[2139] = "leprosy"; w[2140] = "lesion";
        w[2141] = "lesser"; w[2142] = "lethargy"; w[2143] = "letter";
        w[2144] = "level"; w[2145] = "levitate"; w[2146] = "levy";
        w[2147] = "lexicon"; w[2148] = "liaison"; w[2149] = "liberty";
        w[2150] = "library"; w[2151] = "license"; w[2152] = "lichen";
        w[2153] = "lieu"; w[2154] = "lifespan"; w[2155] = "lift";
        w[2156] = "ligament"; w[2157] = "lighter"; w[2158] = "likable";
        w[2159] = "lilac"; w[2160] = "limbo"; w[2161] = "lime";
        w[2162] = "limit"; w[2163] = "linchpin"; w[2164] = "linen";
        w[2165] = "linoleum"; w[2166] = "linseed"; w[2167] = "lion";
        w[2168] = "lipid"; w[2169] = "lipstick"; w[2170] = "liquid";
        w[2171] = "lisp"; w[2172] = "listen"; w[2173] = "literary";
        w[2174] = "lithium"; w[2175] = "litigate"; w[2176] = "little";
        w[2177] = "livery"; w[2178] = "lizard"; w[2179] = "llama";
        w[2180] = "loaded"; w[2181] = "loaf"; w[2182] = "loaner";
        w[2183] = "loathe"; w[2184] = "lobbyist"; w[2185] = "lobotomy";
        w[2186] = "lobster"; w[2187] = "location"; w[2188] = "lockjaw";
        w[2189] = "locust"; w[2190] = "logic"; w[2191] = "logo";
        w[2192] = "loiterer"; w[2193] = "lollipop"; w[2194] = "lonesome";
        w[2195] = "long"; w[2196] = "lookout"; w[2197] = "loopy";
        w[2198] = "looter"; w[2199] = "lopsided"; w[2200] = "lordship";
        w[2201] = "loser"; w[2202] = "lotion"; w[2203] = "lottery";
        w[2204] = "lotus"; w[2205] = "loud"; w[2206] = "lounge";
        w[2207] = "lousy"; w[2208] = "lovely"; w[2209] = "lowland";
        w[2210] = "loyalty"; w[2211] = "lozenge"; w[2212] = "lucid";
        w[2213] = "luck"; w[2214] = "luggage"; w[2215] = "lukewarm";
        w[2216] = "lullaby"; w[2217] = "lumber"; w[2218] = "luminous";
        w[2219] = "lunar"; w[2220] = "lunch"; w[2221] = "lure";
        w[2222] = "luxury"; w[2223] = "lychee"; w[2224] = "lymph";
        w[2225] = "lyric"; w[2226] = "macaroni"; w[2227] = "machine";
        w[2228] = "macro"; w[2229] = "mad"; w[2230] = "maestro";
        w[2231] = "magazine"; w[2232] = "magenta"; w[2233] = "maggot";
        w[2234] = "magic"; w[2235] = "magma"; w[2236] = "magnet";
        w[2237] = "mahogany"; w[2238] = "maiden"; w[2239] = "mailman";
        w[2240] = "maimed"; w[2241] = "maintain"; w[2242] = "majestic";
        w[2243] = "majority"; w[2244] = "makeup"; w[2245] = "malaria";
        w[2246] = "malice"; w[2247] = "mallard"; w[2248] = "malted";
        w[2249] = "malware"; w[2250] = "mammal"; w[2251] = "manager";
        w[2252] = "mandolin"; w[2253] = "maneuver"; w[2254] = "mango";
        w[2255] = "manhole"; w[2256] = "manicure"; w[2257] = "mankind";
        w[2258] = "manly"; w[2259] = "manpower"; w[2260] = "mansion";
        w[2261] = "mantra"; w[2262] = "manual"; w[2263] = "maple";
        w[2264] = "marathon"; w[2265] = "marble"; w[2266] = "march";
        w[2267] = "mare"; w[2268] = "margin"; w[2269] = "marine";
        w[2270] = "market"; w[2271] = "marmot"; w[2272] = "maroon";
        w[2273] = "marriage"; w[2274] = "marshal"; w[2275] = "martini";
        w[2276] = "marvel"; w[2277] = "mascara"; w[2278] = "mashup";
        w[2279] = "masked"; w[2280] = "mason"; w[2281] = "massive";
        w[2282] = "master"; w[2283] = "matador"; w[2284] = "matchbox";
        w[2285] = "material"; w[2286] = "math"; w[2287] = "matrix";
        w[2288] = "mattress"; w[2289] = "maturity"; w[2290] = "maverick";
        w[2291] = "maximum"; w[2292] = "mayhem"; w[2293] = "mayor";
        w[2294] = "meadow"; w[2295] = "meander"; w[2296] = "measure";
        w[2297] = "meatball"; w[2298] = "mechanic"; w[2299] = "medalist";
        w[2300] = "medical"; w[2301] = "medley"; w[2302] = "meeting";
        w[2303] = "megabyte"; w[2304] = "melanoma"; w[2305] = "mellow";
        w[2306] = "melody"; w[2307] = "melt"; w[2308] = "member";
        w[2309] = "meme"; w[2310] = "memory"; w[2311] = "menace";
        w[2312] = "mental"; w[2313] = "menu"; w[2314] = "meow";
        w[2315] = "merchant"; w[2316] = "merge"; w[2317] = "merit";
        w[2318] = "mermaid"; w[2319] = "mesh"; w[2320] = "message";
        w[2321] = "metallic"; w[2322] = "meteor"; w[2323] = "method";
        w[2324] = "metric"; w[2325] = "miasma"; w[2326] = "microbe";
        w[2327] = "midair"; w[2328] = "midday"; w[2329] = "midnight";
        w[2330] = "midpoint"; w[2331] = "midriff"; w[2332] = "midst";
        w[2333] = "midterm"; w[2334] = "midwife"; w[2335] = "midyear";
        w[2336] = "mighty"; w[2337] = "migraine"; w[2338] = "mild";
        w[2339] = "mileage"; w[2340] = "military"; w[2341] = "milkman";
        w[2342] = "million"; w[2343] = "mimic"; w[2344] = "mimosa";
        w[2345] = "minced"; w[2346] = "mindful"; w[2347] = "mineral";
        w[2348] = "minister"; w[2349] = "minnow"; w[2350] = "minstrel";
        w[2351] = "minty"; w[2352] = "minute"; w[2353] = "miracle";
        w[2354] = "mirror"; w[2355] = "mischief"; w[2356] = "misery";
        w[2357] = "misfit"; w[2358] = "mishap"; w[2359] = "missile";
        w[2360] = "mistake"; w[2361] = "mitosis"; w[2362] = "mitt";
        w[2363] = "mixture"; w[2364] = "mnemonic"; w[2365] = "mobile";
        w[2366] = "moccasin"; w[2367] = "mocha"; w[2368] = "mockery";
        w[2369] = "modern"; w[2370] = "modify"; w[2371] = "module";
        w[2372] = "mogul"; w[2373] = "moisture"; w[2374] = "molasses";
        w[2375] = "moldy"; w[2376] = "molecule"; w[2377] = "mollusk";
        w[2378] = "molten"; w[2379] = "moment"; w[2380] = "momma";
        w[2381] = "monarch"; w[2382] = "money"; w[2383] = "mongoose";
        w[2384] = "monitor"; w[2385] = "monocle"; w[2386] = "monster";
        w[2387] = "month"; w[2388] = "monument"; w[2389] = "moocher";
        w[2390] = "moon"; w[2391] = "mop"; w[2392] = "moped";
        w[2393] = "moral"; w[2394] = "morgue"; w[2395] = "morning";
        w[2396] = "morocco"; w[2397] = "morphine"; w[2398] = "morsel";
        w[2399] = "mortgage"; w[2400] = "mosaic"; w[2401] = "mosquito";
        w[2402] = "mossy"; w[2403] = "motherly"; w[2404] = "motivate";
        w[2405] = "motley"; w[2406] = "motor"; w[2407] = "motto";
        w[2408] = "mountain"; w[2409] = "mourn"; w[2410] = "mouse";
        w[2411] = "mouthful"; w[2412] = "move"; w[2413] = "mucky";
        w[2414] = "mucus"; w[2415] = "muffin"; w[2416] = "mugger";
        w[2417] = "mulch"; w[2418] = "mullet"; w[2419] = "multiply";
        w[2420] = "mummify"; w[2421] = "mundane"; w[2422] = "murmur";
        w[2423] = "muscle"; w[2424] = "museum"; w[2425] = "mushroom";
        w[2426] = "musical"; w[2427] = "musket"; w[2428] = "mustang";
        w[2429] = "mutant"; w[2430] = "mute"; w[2431] = "mutilate";
        w[2432] = "mutter"; w[2433] = "mutual"; w[2434] = "myopia";
        w[2435] = "myriad"; w[2436] = "mystery"; w[2437] = "mythical";
        w[2438] = "nacho"; w[2439] = "nail"; w[2440] = "naive";
        w[2441] = "naked"; w[2442] = "namesake"; w[2443] = "nanny";
        w[2444] = "napkin"; w[2445] = "narcotic"; w[2446] = "narrator";
        w[2447] = "narwhal"; w[2448] = "nasal"; w[2449] = "nasty";
        w[2450] = "national"; w[2451] = "nature"; w[2452] = "naughty";
        w[2453] = "nausea"; w[2454] = "nautical"; w[2455] = "navigate";
        w[2456] = "nearest"; w[2457] = "nebula"; w[2458] = "necklace";
        w[2459] = "nectar"; w[2460] = "needle"; w[2461] = "negative";
        w[2462] = "neglect"; w[2463] = "neighbor"; w[2464] = "nemesis";
        w[2465] = "neon"; w[2466] = "neoprene"; w[2467] = "nephew";
        w[2468] = "nepotism"; w[2469] = "nerd"; w[2470] = "nerve";
        w[2471] = "nestle"; w[2472] = "network"; w[2473] = "neuron";
        w[2474] = "neutral"; w[2475] = "newborn"; w[2476] = "newlywed";
        w[2477] = "newscast"; w[2478] = "newton"; w[2479] = "next";
        w[2480] = "nexus"; w[2481] = "niche"; w[2482] = "nickel";
        w[2483] = "nicotine"; w[2484] = "niece"; w[2485] = "nifty";
        w[2486] = "nightcap"; w[2487] = "nihilist"; w[2488] = "nimble";
        w[2489] = "ninja"; w[2490] = "nippy"; w[2491] = "nirvana";
        w[2492] = "nitpick"; w[2493] = "nitrogen"; w[2494] = "nitwit";
        w[2495] = "noble"; w[2496] = "nobody"; w[2497] = "nocturne";
        w[2498] = "noise"; w[2499] = "nomad"; w[2500] = "nominee";
        w[2501] = "nonsense"; w[2502] = "noodle"; w[2503] = "normalcy";
        w[2504] = "north"; w[2505] = "nosedive"; w[2506] = "nostril";
        w[2507] = "nosy"; w[2508] = "notary"; w[2509] = "notch";
        w[2510] = "notepad"; w[2511] = "notice"; w[2512] = "noun";
        w[2513] = "nourish"; w[2514] = "novel"; w[2515] = "noxious";
        w[2516] = "nozzle"; w[2517] = "nuance"; w[2518] = "nuclear";
        w[2519] = "nugget"; w[2520] = "nuisance"; w[2521] = "nullify";
        w[2522] = "numb"; w[2523] = "numeral"; w[2524] = "nunnery";
        w[2525] = "nurse"; w[2526] = "nurture"; w[2527] = "nutmeg";
        w[2528] = "nutrient"; w[2529] = "nutshell"; w[2530] = "nutty";
        w[2531] = "nylon"; w[2532] = "oak"; w[2533] = "oasis";
        w[2534] = "oatmeal"; w[2535] = "obedient"; w[2536] = "obelisk";
        w[2537] = "obese"; w[2538] = "obey"; w[2539] = "obituary";
        w[2540] = "object"; w[2541] = "oblige"; w[2542] = "oblong";
        w[2543] = "oboe"; w[2544] = "obscure"; w[2545] = "observe";
        w[2546] = "obsidian"; w[2547] = "obsolete"; w[2548] = "obstacle";
        w[2549] = "obtain"; w[2550] = "obtuse"; w[2551] = "obvious";
        w[2552] = "occasion"; w[2553] = "occupant"; w[2554] = "ocean";
        w[2555] = "ocelot"; w[2556] = "octave"; w[2557] = "octopus";
        w[2558] = "ocular"; w[2559] = "oddity"; w[2560] = "odometer";
        w[2561] = "odyssey"; w[2562] = "offer"; w[2563] = "offhand";
        w[2564] = "office"; w[2565] = "offload"; w[2566] = "offshore";
        w[2567] = "often"; w[2568] = "ogre"; w[2569] = "oilskin";
        w[2570] = "ointment"; w[2571] = "okay"; w[2572] = "oligarch";
        w[2573] = "omelet"; w[2574] = "omit"; w[2575] = "omnivore";
        w[2576] = "oncoming"; w[2577] = "onion"; w[2578] = "online";
        w[2579] = "onset"; w[2580] = "onward"; w[2581] = "onyx";
        w[2582] = "ooze"; w[2583] = "opaque"; w[2584] = "opera";
        w[2585] = "opinion"; w[2586] = "oppose"; w[2587] = "oppress";
        w[2588] = "option"; w[2589] = "opulent"; w[2590] = "oracle";
        w[2591] = "orange"; w[2592] = "orbit"; w[2593] = "orchard";
        w[2594] = "order"; w[2595] = "ordinary"; w[2596] = "oregano";
        w[2597] = "organize"; w[2598] = "original"; w[2599] = "ornament";
        w[2600] = "orphan"; w[2601] = "orthodox"; w[2602] = "osmosis";
        w[2603] = "ostrich"; w[2604] = "otter"; w[2605] = "ottoman";
        w[2606] = "ounce"; w[2607] = "outage"; w[2608] = "outburst";
        w[2609] = "outcome"; w[2610] = "outdoor"; w[2611] = "outfit";
        w[2612] = "outgrow"; w[2613] = "outhouse"; w[2614] = "outlaw";
        w[2615] = "output"; w[2616] = "outrun"; w[2617] = "outside";
        w[2618] = "outtake"; w[2619] = "outward"; w[2620] = "oval";
        w[2621] = "oven"; w[2622] = "overall"; w[2623] = "owl";
        w[2624] = "owner"; w[2625] = "oxford"; w[2626] = "oxygen";
        w[2627] = "oxymoron"; w[2628] = "oyster"; w[2629] = "ozone";
        w[2630] = "pacific"; w[2631] = "package"; w[2632] = "paddle";
        w[2633] = "padlock"; w[2634] = "pageant"; w[2635] = "pagoda";
        w[2636] = "painful"; w[2637] = "pajamas"; w[2638] = "palpable";
        w[2639] = "palsy"; w[2640] = "paltry"; w[2641] = "pamphlet";
        w[2642] = "panacea"; w[2643] = "pancake"; w[2644] = "panda";
        w[2645] = "panel"; w[2646] = "panic"; w[2647] = "panorama";
        w[2648] = "panther"; w[2649] = "papaya"; w[2650] = "paper";
        w[2651] = "paprika"; w[2652] = "papyrus"; w[2653] = "parade";
        w[2654] = "parcel"; w[2655] = "pardon"; w[2656] = "parental";
        w[2657] = "pariah"; w[2658] = "parka"; w[2659] = "parlor";
        w[2660] = "parody"; w[2661] = "parrot"; w[2662] = "parsley";
        w[2663] = "particle"; w[2664] = "passport"; w[2665] = "pasta";
        w[2666] = "patchy"; w[2667] = "patent"; w[2668] = "pathway";
        w[2669] = "patio"; w[2670] = "patrol"; w[2671] = "pattern";
        w[2672] = "pave"; w[2673] = "pavilion"; w[2674] = "pawnshop";
        w[2675] = "payday"; w[2676] = "payload"; w[2677] = "peaceful";
        w[2678] = "peanut"; w[2679] = "pearly"; w[2680] = "peasant";
        w[2681] = "pebble"; w[2682] = "pecan"; w[2683] = "pectoral";
        w[2684] = "peculiar"; w[2685] = "pedantic"; w[2686] = "peddler";
        w[2687] = "pedestal"; w[2688] = "pedicure"; w[2689] = "peerless";
        w[2690] = "pelican"; w[2691] = "pellet"; w[2692] = "penalty";
        w[2693] = "pencil"; w[2694] = "pendant"; w[2695] = "penguin";
        w[2696] = "penny"; w[2697] = "pensive"; w[2698] = "pentagon";
        w[2699] = "pepper"; w[2700] = "percent"; w[2701] = "perfect";
        w[2702] = "period"; w[2703] = "perjury"; w[2704] = "perk";
        w[2705] = "permit"; w[2706] = "perplex"; w[2707] = "person";
        w[2708] = "perturb"; w[2709] = "peruse"; w[2710] = "perverse";
        w[2711] = "pesky"; w[2712] = "petal"; w[2713] = "petition";
        w[2714] = "petrify"; w[2715] = "petunia"; w[2716] = "pewter";
        w[2717] = "phalanx"; w[2718] = "phantom"; w[2719] = "pharmacy";
        w[2720] = "phlegm"; w[2721] = "phobia"; w[2722] = "phoenix";
        w[2723] = "phonetic"; w[2724] = "photo"; w[2725] = "phrase";
        w[2726] = "physical"; w[2727] = "piano"; w[2728] = "pickup";
        w[2729] = "picnic"; w[2730] = "picture"; w[2731] = "pierce";
        w[2732] = "piety"; w[2733] = "pigeon"; w[2734] = "piglet";
        w[2735] = "pigment"; w[2736] = "pile"; w[2737] = "pilfer";
        w[2738] = "pilgrim"; w[2739] = "pillow"; w[2740] = "pinball";
        w[2741] = "pincer"; w[2742] = "pinhole"; w[2743] = "pink";
        w[2744] = "pinnacle"; w[2745] = "pinpoint"; w[2746] = "pinto";
        w[2747] = "pioneer"; w[2748] = "pious"; w[2749] = "pirate";
        w[2750] = "piston"; w[2751] = "pitch"; w[2752] = "pitfall";
        w[2753] = "pitiful"; w[2754] = "pitted"; w[2755] = "pivot";
        w[2756] = "pixel"; w[2757] = "pixie"; w[2758] = "pizza";
        w[2759] = "placard"; w[2760] = "plan"; w[2761] = "plaque";
        w[2762] = "plasma"; w[2763] = "platform"; w[2764] = "playlist";
        w[2765] = "plaza"; w[2766] = "plead"; w[2767] = "pledge";
        w[2768] = "plenty"; w[2769] = "plethora"; w[2770] = "pliable";
        w[2771] = "plot"; w[2772] = "plumage"; w[2773] = "plunge";
        w[2774] = "plural"; w[2775] = "plushy"; w[2776] = "plywood";
        w[2777] = "poacher"; w[2778] = "pockmark"; w[2779] = "podcast";
        w[2780] = "podiatry"; w[2781] = "poem"; w[2782] = "poignant";
        w[2783] = "pointy"; w[2784] = "poison"; w[2785] = "poker";
        w[2786] = "polarize"; w[2787] = "polished"; w[2788] = "polka";
        w[2789] = "pollen"; w[2790] = "polo"; w[2791] = "polygon";
        w[2792] = "pomade"; w[2793] = "pompom"; w[2794] = "poncho";
        w[2795] = "pontoon"; w[2796] = "ponytail"; w[2797] = "pooch";
        w[2798] = "popcorn"; w[2799] = "popular"; w[2800] = "porous";
        w[2801] = "porridge"; w[2802] = "portion"; w[2803] = "positive";
        w[2804] = "possible"; w[2805] = "post"; w[2806] = "potato";
        w[2807] = "potency"; w[2808] = "pothole"; w[2809] = "potluck";
        w[2810] = "poultry"; w[2811] = "poverty"; w[2812] = "powder";
        w[2813] = "powerful"; w[2814] = "pox"; w[2815] = "practice";
        w[2816] = "prairie"; w[2817] = "praline"; w[2818] = "prance";
        w[2819] = "prawn"; w[2820] = "prayer"; w[2821] = "preach";
        w[2822] = "precise"; w[2823] = "predator"; w[2824] = "prefer";
        w[2825] = "preheat"; w[2826] = "prelude"; w[2827] = "premium";
        w[2828] = "prepare"; w[2829] = "prequel"; w[2830] = "pressure";
        w[2831] = "pretty"; w[2832] = "prevent"; w[2833] = "price";
        w[2834] = "priest"; w[2835] = "primary"; w[2836] = "print";
        w[2837] = "priority"; w[2838] = "prisoner"; w[2839] = "privacy";
        w[2840] = "problem"; w[2841] = "process"; w[2842] = "produce";
        w[2843] = "profile"; w[2844] = "program"; w[2845] = "prohibit";
        w[2846] = "project"; w[2847] = "prologue"; w[2848] = "promise";
        w[2849] = "pronoun"; w[2850] = "proof"; w[2851] = "property";
        w[2852] = "prorate"; w[2853] = "prospect"; w[2854] = "protest";
        w[2855] = "proud"; w[2856] = "provide"; w[2857] = "prowl";
        w[2858] = "proxy"; w[2859] = "prudish"; w[2860] = "prune";
        w[2861] = "psalm"; w[2862] = "pseudo"; w[2863] = "psychic";
        w[2864] = "puberty"; w[2865] = "public"; w[2866] = "pucker";
        w[2867] = "pudding"; w[2868] = "pudgy"; w[2869] = "puffy";
        w[2870] = "pugilist"; w[2871] = "pulley"; w[2872] = "pulpit";
        w[2873] = "pulse"; w[2874] = "puma"; w[2875] = "pummel";
        w[2876] = "pumpkin"; w[2877] = "puncture"; w[2878] = "pundit";
        w[2879] = "pungent"; w[2880] = "punish"; w[2881] = "puny";
        w[2882] = "pupil"; w[2883] = "puppy"; w[2884] = "purchase";
        w[2885] = "puree"; w[2886] = "purity"; w[2887] = "purple";
        w[2888] = "pursuit"; w[2889] = "purveyor"; w[2890] = "pushup";
        w[2891] = "putrid"; w[2892] = "putt"; w[2893] = "puzzle";
        w[2894] = "pyramid"; w[2895] = "pyre"; w[2896] = "python";
        w[2897] = "quadrant"; w[2898] = "quagmire"; w[2899] = "quail";
        w[2900] = "quake"; w[2901] = "quality"; w[2902] = "quantity";
        w[2903] = "quarter"; w[2904] = "quasar"; w[2905] = "queasy";
        w[2906] = "queen"; w[2907] = "quell"; w[2908] = "quench";
        w[2909] = "query"; w[2910] = "quest"; w[2911] = "quick";
        w[2912] = "quiet"; w[2913] = "quilted"; w[2914] = "quirky";
        w[2915] = "quitter"; w[2916] = "quiver"; w[2917] = "quiz";
        w[2918] = "quote"; w[2919] = "rabbit"; w[2920] = "rabies";
        w[2921] = "raccoon"; w[2922] = "race"; w[2923] = "radar";
        w[2924] = "radio"; w[2925] = "radon"; w[2926] = "rafter";
        w[2927] = "raggedy"; w[2928] = "ragtag"; w[2929] = "raider";
        w[2930] = "railroad"; w[2931] = "rainbow"; w[2932] = "raisin";
        w[2933] = "rally"; w[2934] = "rampage"; w[2935] = "ramrod";
        w[2936] = "rancher"; w[2937] = "random"; w[2938] = "ransack";
        w[2939] = "rapid"; w[2940] = "rarity"; w[2941] = "rascal";
        w[2942] = "raspy"; w[2943] = "rat"; w[2944] = "ration";
        w[2945] = "raunchy"; w[2946] = "ravage"; w[2947] = "raven";
        w[2948] = "ravioli"; w[2949] = "razor"; w[2950] = "reaction";
        w[2951] = "ready"; w[2952] = "realize"; w[2953] = "reaper";
        w[2954] = "rebel"; w[2955] = "rebound"; w[2956] = "rebuttal";
        w[2957] = "receiver"; w[2958] = "recharge"; w[2959] = "recipe";
        w[2960] = "reckless"; w[2961] = "recliner"; w[2962] = "recorder";
        w[2963] = "recruit"; w[2964] = "rectify"; w[2965] = "recycle";
        w[2966] = "redeemer"; w[2967] = "redhead"; w[2968] = "redneck";
        w[2969] = "reduce"; w[2970] = "redwood"; w[2971] = "reef";
        w[2972] = "referee"; w[2973] = "refinery"; w[2974] = "reflect";
        w[2975] = "reform"; w[2976] = "refrain"; w[2977] = "refugee";
        w[2978] = "regalia"; w[2979] = "regency"; w[2980] = "reggae";
        w[2981] = "region"; w[2982] = "regret"; w[2983] = "regular";
        w[2984] = "rehab"; w[2985] = "rehearse"; w[2986] = "reject";
        w[2987] = "rejoice"; w[2988] = "relaxed"; w[2989] = "relevant";
        w[2990] = "relic"; w[2991] = "reload"; w[2992] = "remark";
        w[2993] = "remedy"; w[2994] = "reminder"; w[2995] = "remnant";
        w[2996] = "removal"; w[2997] = "render"; w[2998] = "renegade";
        w[2999] = "renovate"; w[3000] = "rent"; w[3001] = "repair";
        w[3002] = "repeater"; w[3003] = "replica"; w[3004] = "report";
        w[3005] = "reprisal"; w[3006] = "reptile"; w[3007] = "repute";
        w[3008] = "requiem"; w[3009] = "rescue"; w[3010] = "resemble";
        w[3011] = "resident"; w[3012] = "resonate"; w[3013] = "response";
        w[3014] = "restroom"; w[3015] = "result"; w[3016] = "retailer";
        w[3017] = "retina"; w[3018] = "retrieve"; w[3019] = "reunion";
        w[3020] = "reveler"; w[3021] = "revive"; w[3022] = "revolt";
        w[3023] = "reward"; w[3024] = "rhapsody"; w[3025] = "rhetoric";
        w[3026] = "rhino"; w[3027] = "rhodium"; w[3028] = "rhombus";
        w[3029] = "rhubarb"; w[3030] = "rhythm"; w[3031] = "rib";
        w[3032] = "ribbon"; w[3033] = "rich"; w[3034] = "rickshaw";
        w[3035] = "ricochet"; w[3036] = "riddle"; w[3037] = "ride";
        w[3038] = "ridicule"; w[3039] = "riff"; w[3040] = "rifle";
        w[3041] = "rightful"; w[3042] = "rigid"; w[3043] = "ringtone";
        w[3044] = "rinse"; w[3045] = "riot"; w[3046] = "ripple";
        w[3047] = "risk"; w[3048] = "ritual"; w[3049] = "ritzy";
        w[3050] = "rival"; w[3051] = "river"; w[3052] = "roadwork";
        w[3053] = "roar"; w[3054] = "roast"; w[3055] = "robbery";
        w[3056] = "robe"; w[3057] = "robin"; w[3058] = "robot";
        w[3059] = "robust"; w[3060] = "rocky"; w[3061] = "rodeo";
        w[3062] = "roguish"; w[3063] = "romantic"; w[3064] = "romp";
        w[3065] = "roofing"; w[3066] = "rookie"; w[3067] = "roommate";
        w[3068] = "rosemary"; w[3069] = "roster"; w[3070] = "rotate";
        w[3071] = "rotten"; w[3072] = "rouge"; w[3073] = "roulette";
        w[3074] = "round"; w[3075] = "routine"; w[3076] = "rowboat";
        w[3077] = "royal"; w[3078] = "rubber"; w[3079] = "rubric";
        w[3080] = "rucksack"; w[3081] = "rudder"; w[3082] = "rueful";
        w[3083] = "ruffian"; w[3084] = "rugby"; w[3085] = "rugged";
        w[3086] = "ruin"; w[3087] = "ruler"; w[3088] = "ruminate";
        w[3089] = "rummage"; w[3090] = "rumor"; w[3091] = "rumple";
        w[3092] = "runner"; w[3093] = "runoff"; w[3094] = "runway";
        w[3095] = "rupture"; w[3096] = "rural"; w[3097] = "rusted";
        w[3098] = "ruthless"; w[3099] = "saber"; w[3100] = "sabotage";
        w[3101] = "sadistic"; w[3102] = "sadness"; w[3103] = "safari";
        w[3104] = "safe"; w[3105] = "saffron"; w[3106] = "saga";
        w[3107] = "said"; w[3108] = "sailor"; w[3109] = "saint";
        w[3110] = "salary"; w[3111] = "salesman"; w[3112] = "saliva";
        w[3113] = "salon"; w[3114] = "salsa"; w[3115] = "salt";
        w[3116] = "salute"; w[3117] = "salvage"; w[3118] = "sampler";
        w[3119] = "samurai"; w[3120] = "sanctum"; w[3121] = "sandwich";
        w[3122] = "sanguine"; w[3123] = "sanitize"; w[3124] = "sapling";
        w[3125] = "sapphire"; w[3126] = "sarcasm"; w[3127] = "sardine";
        w[3128] = "sassy"; w[3129] = "satchel"; w[3130] = "satisfy";
        w[3131] = "saturate"; w[3132] = "sauce"; w[3133] = "sauna";
        w[3134] = "savanna"; w[3135] = "savior"; w[3136] = "savory";
        w[3137] = "savvy"; w[3138] = "sawdust"; w[3139] = "sawhorse";
        w[3140] = "sawmill"; w[3141] = "scab"; w[3142] = "scaffold";
        w[3143] = "scale"; w[3144] = "scamper"; w[3145] = "scandal";
        w[3146] = "scapula"; w[3147] = "scared"; w[3148] = "scatter";
        w[3149] = "scavenge"; w[3150] = "scenery"; w[3151] = "scepter";
        w[3152] = "scheme"; w[3153] = "schism"; w[3154] = "schnapps";
        w[3155] = "scholar"; w[3156] = "science"; w[3157] = "scimitar";
        w[3158] = "scissor"; w[3159] = "scoff"; w[3160] = "scold";
        w[3161] = "scooter"; w[3162] = "scope"; w[3163] = "scorpion";
        w[3164] = "scotch"; w[3165] = "scout"; w[3166] = "scowl";
        w[3167] = "scramble"; w[3168] = "screen"; w[3169] = "script";
        w[3170] = "scroll"; w[3171] = "scrub"; w[3172] = "scuba";
        w[3173] = "scuffed"; w[3174] = "sculpt"; w[3175] = "scumbag";
        w[3176] = "scurry"; w[3177] = "scuttle"; w[3178] = "scythe";
        w[3179] = "seabird"; w[3180] = "seafood"; w[3181] = "sealant";
        w[3182] = "seamless"; w[3183] = "seaplane"; w[3184] = "search";
        w[3185] = "season"; w[3186] = "seaweed"; w[3187] = "secluded";
        w[3188] = "second"; w[3189] = "secret"; w[3190] = "section";
        w[3191] = "security"; w[3192] = "sedan"; w[3193] = "sediment";
        w[3194] = "seek"; w[3195] = "seepage"; w[3196] = "seesaw";
        w[3197] = "seethe"; w[3198] = "segment"; w[3199] = "seismic";
        w[3200] = "seizure"; w[3201] = "seldom"; w[3202] = "select";
        w[3203] = "self"; w[3204] = "sellout"; w[3205] = "seltzer";
        w[3206] = "semantic"; w[3207] = "semester"; w[3208] = "seminar";
        w[3209] = "senator"; w[3210] = "senior"; w[3211] = "sensory";
        w[3212] = "sentence"; w[3213] = "sepia"; w[3214] = "sepsis";
        w[3215] = "sequence"; w[3216] = "serenade"; w[3217] = "serfdom";
        w[3218] = "sergeant"; w[3219] = "serious"; w[3220] = "serpent";
        w[3221] = "serrated"; w[3222] = "serum"; w[3223] = "service";
        w[3224] = "sesame"; w[3225] = "session"; w[3226] = "setback";
        w[3227] = "settle"; w[3228] = "setup"; w[3229] = "severity";
        w[3230] = "sewage"; w[3231] = "sewing"; w[3232] = "sextant";
        w[3233] = "shabby"; w[3234] = "shackle"; w[3235] = "shadow";
        w[3236] = "shaft"; w[3237] = "shaggy"; w[3238] = "shaky";
        w[3239] = "shallow"; w[3240] = "shame"; w[3241] = "sharp";
        w[3242] = "shawl"; w[3243] = "sheathe"; w[3244] = "sheet";
        w[3245] = "shelter"; w[3246] = "shepherd"; w[3247] = "sheriff";
        w[3248] = "shield"; w[3249] = "shifty"; w[3250] = "shimmy";
        w[3251] = "shinbone"; w[3252] = "shipyard"; w[3253] = "shiver";
        w[3254] = "shock"; w[3255] = "shoelace"; w[3256] = "shop";
        w[3257] = "short"; w[3258] = "shotgun"; w[3259] = "shoulder";
        w[3260] = "shove"; w[3261] = "showoff"; w[3262] = "shrapnel";
        w[3263] = "shred"; w[3264] = "shrine"; w[3265] = "shroud";
        w[3266] = "shrug"; w[3267] = "shudder"; w[3268] = "shuffle";
        w[3269] = "shutdown"; w[3270] = "sibling"; w[3271] = "sickle";
        w[3272] = "sidewalk"; w[3273] = "siege"; w[3274] = "sierra";
        w[3275] = "signal"; w[3276] = "silent"; w[3277] = "silicone";
        w[3278] = "silk"; w[3279] = "silly"; w[3280] = "silver";
        w[3281] = "similar"; w[3282] = "simple"; w[3283] = "simulate";
        w[3284] = "since"; w[3285] = "sinew"; w[3286] = "single";
        w[3287] = "sinkhole"; w[3288] = "sinus"; w[3289] = "siphon";
        w[3290] = "siren"; w[3291] = "sirloin"; w[3292] = "sister";
        w[3293] = "sitcom"; w[3294] = "size"; w[3295] = "sizzle";
        w[3296] = "skate"; w[3297] = "skeleton"; w[3298] = "skeptic";
        w[3299] = "sketch"; w[3300] = "skewer"; w[3301] = "skier";
        w[3302] = "skillet"; w[3303] = "skimmed"; w[3304] = "skin";
        w[3305] = "skirt"; w[3306] = "skittish"; w[3307] = "skull";
        w[3308] = "skunk"; w[3309] = "skydive"; w[3310] = "skyline";
        w[3311] = "skyward"; w[3312] = "slacker"; w[3313] = "slalom";
        w[3314] = "slammer"; w[3315] = "slant"; w[3316] = "slather";
        w[3317] = "sleaze"; w[3318] = "sled"; w[3319] = "sleepy";
        w[3320] = "slender"; w[3321] = "sleuth"; w[3322] = "slice";
        w[3323] = "slim"; w[3324] = "slinky"; w[3325] = "slipper";
        w[3326] = "slobber"; w[3327] = "slogan"; w[3328] = "sloped";
        w[3329] = "sloth"; w[3330] = "slouch"; w[3331] = "sluggish";
        w[3332] = "slurp"; w[3333] = "slush"; w[3334] = "smart";
        w[3335] = "smash"; w[3336] = "smear"; w[3337] = "smell";
        w[3338] = "smile"; w[3339] = "smith"; w[3340] = "smoke";
        w[3341] = "smolder"; w[3342] = "smooth"; w[3343] = "smother";
        w[3344] = "smudge"; w[3345] = "smug"; w[3346] = "snack";
        w[3347] = "snag"; w[3348] = "snake"; w[3349] = "snapshot";
        w[3350] = "snarl"; w[3351] = "snazzy"; w[3352] = "sneaker";
        w[3353] = "sneeze"; w[3354] = "snicker"; w[3355] = "snide";
        w[3356] = "sniff"; w[3357] = "snip"; w[3358] = "snobbish";
        w[3359] = "snooze"; w[3360] = "snore"; w[3361] = "snot";
        w[3362] = "snowball"; w[3363] = "snuggle"; w[3364] = "soaked";
        w[3365] = "soap"; w[3366] = "sob"; w[3367] = "soccer";
        w[3368] = "society"; w[3369] = "socket"; w[3370] = "soda";
        w[3371] = "sodium"; w[3372] = "soft"; w[3373] = "soggy";
        w[3374] = "solar"; w[3375] = "soldier"; w[3376] = "solemn";
        w[3377] = "solid"; w[3378] = "soloist"; w[3379] = "solstice";
        w[3380] = "solution"; w[3381] = "solve"; w[3382] = "sombrero";
        w[3383] = "somebody"; w[3384] = "sonata"; w[3385] = "songbird";
        w[3386] = "sonic"; w[3387] = "sooner"; w[3388] = "soothe";
        w[3389] = "soprano"; w[3390] = "sorbet"; w[3391] = "sorcerer";
        w[3392] = "sorority"; w[3393] = "sortie"; w[3394] = "soulmate";
        w[3395] = "source"; w[3396] = "south"; w[3397] = "souvenir";
        w[3398] = "soybean"; w[3399] = "space"; w[3400] = "spandex";
        w[3401] = "spark"; w[3402] = "spasm"; w[3403] = "spatula";
        w[3404] = "spawn"; w[3405] = "speak"; w[3406] = "special";
        w[3407] = "speech"; w[3408] = "spend"; w[3409] = "spew";
        w[3410] = "sphere"; w[3411] = "sphinx"; w[3412] = "spicy";
        w[3413] = "spider"; w[3414] = "spiffy"; w[3415] = "spigot";
        w[3416] = "spill"; w[3417] = "spine"; w[3418] = "spirit";
        w[3419] = "spit"; w[3420] = "splash"; w[3421] = "spleen";
        w[3422] = "splint"; w[3423] = "splotchy"; w[3424] = "splurge";
        w[3425] = "spoil"; w[3426] = "sponsor"; w[3427] = "spoon";
        w[3428] = "sporty"; w[3429] = "spotter"; w[3430] = "spouse";
        w[3431] = "spray"; w[3432] = "spreader"; w[3433] = "sprinkle";
        w[3434] = "sprout"; w[3435] = "spruce"; w[3436] = "spud";
        w[3437] = "spunky"; w[3438] = "spurn"; w[3439] = "spy";
        w[3440] = "spyglass"; w[3441] = "square"; w[3442] = "squeeze";
        w[3443] = "squirrel"; w[3444] = "sriracha"; w[3445] = "stable";
        w[3446] = "staccato"; w[3447] = "stadium"; w[3448] = "stage";
        w[3449] = "stairway"; w[3450] = "stalker"; w[3451] = "stamp";
        w[3452] = "standard"; w[3453] = "stapler"; w[3454] = "starve";
        w[3455] = "station"; w[3456] = "staunch"; w[3457] = "stay";
        w[3458] = "steady"; w[3459] = "steer"; w[3460] = "stellar";
        w[3461] = "stencil"; w[3462] = "stereo"; w[3463] = "steward";
        w[3464] = "stick"; w[3465] = "stifle"; w[3466] = "stigma";
        w[3467] = "stilt"; w[3468] = "stimulus"; w[3469] = "stingray";
        w[3470] = "stipend"; w[3471] = "stir"; w[3472] = "stockade";
        w[3473] = "stoic"; w[3474] = "stolen"; w[3475] = "stomach";
        w[3476] = "stone"; w[3477] = "stool"; w[3478] = "stopper";
        w[3479] = "storm"; w[3480] = "stow"; w[3481] = "strategy";
        w[3482] = "street"; w[3483] = "strike"; w[3484] = "strong";
        w[3485] = "struggle"; w[3486] = "stub"; w[3487] = "stucco";
        w[3488] = "student"; w[3489] = "stuff"; w[3490] = "stumble";
        w[3491] = "stunt"; w[3492] = "stupor"; w[3493] = "sturgeon";
        w[3494] = "stutter"; w[3495] = "stylus"; w[3496] = "stymie";
        w[3497] = "suave"; w[3498] = "subdue"; w[3499] = "subject";
        w[3500] = "sublime"; w[3501] = "submit"; w[3502] = "subplot";
        w[3503] = "subsidy"; w[3504] = "subtitle"; w[3505] = "suburbia";
        w[3506] = "subvert"; w[3507] = "subway"; w[3508] = "success";
        w[3509] = "sudden"; w[3510] = "sudsy"; w[3511] = "suffer";
        w[3512] = "sugar"; w[3513] = "suggest"; w[3514] = "suitable";
        w[3515] = "sulfur"; w[3516] = "sullen"; w[3517] = "sultan";
        w[3518] = "summer"; w[3519] = "sumo"; w[3520] = "sunburn";
        w[3521] = "sundial"; w[3522] = "sunken"; w[3523] = "sunlight";
        w[3524] = "sunroof"; w[3525] = "sunset"; w[3526] = "superior";
        w[3527] = "support"; w[3528] = "supreme"; w[3529] = "surface";
        w[3530] = "surgery"; w[3531] = "surmount"; w[3532] = "surname";
        w[3533] = "surprise"; w[3534] = "surround"; w[3535] = "survive";
        w[3536] = "sushi"; w[3537] = "suspect"; w[3538] = "sustain";
        w[3539] = "swaddle"; w[3540] = "swagger"; w[3541] = "swampy";
        w[3542] = "swan"; w[3543] = "swarm"; w[3544] = "swath";
        w[3545] = "sweater"; w[3546] = "sweeper"; w[3547] = "swerve";
        w[3548] = "swift"; w[3549] = "swimmer"; w[3550] = "swindler";
        w[3551] = "swipe"; w[3552] = "switch"; w[3553] = "swivel";
        w[3554] = "swollen"; w[3555] = "swoop"; w[3556] = "sworn";
        w[3557] = "sycamore"; w[3558] = "syllabus"; w[3559] = "symbolic";
        w[3560] = "symmetry"; w[3561] = "sympathy"; w[3562] = "synapse";
        w[3563] = "sync"; w[3564] = "syndrome"; w[3565] = "synergy";
        w[3566] = "synopsis"; w[3567] = "syntax"; w[3568] = "syringe";
        w[3569] = "syrup"; w[3570] = "system"; w[3571] = "tablet";
        w[3572] = "taboo"; w[3573] = "tacit"; w[3574] = "tackle";
        w[3575] = "taco"; w[3576] = "tactile"; w[3577] = "tadpole";
        w[3578] = "taffy"; w[3579] = "tag"; w[3580] = "tailpipe";
        w[3581] = "takeout"; w[3582] = "talent"; w[3583] = "talisman";
        w[3584] = "tall"; w[3585] = "tamper"; w[3586] = "tandem";
        w[3587] = "tangy"; w[3588] = "tankard"; w[3589] = "tanned";
        w[3590] = "tantrum"; w[3591] = "tapestry"; w[3592] = "tapioca";
        w[3593] = "tardy"; w[3594] = "target"; w[3595] = "tariff";
        w[3596] = "tarmac"; w[3597] = "tarnish"; w[3598] = "tarp";
        w[3599] = "tarrier"; w[3600] = "tartar"; w[3601] = "task";
        w[3602] = "tassel"; w[3603] = "tasteful"; w[3604] = "tattoo";
        w[3605] = "taunt"; w[3606] = "tavern"; w[3607] = "taxation";
        w[3608] = "taxi"; w[3609] = "teacher"; w[3610] = "teal";
        w[3611] = "teamwork"; w[3612] = "teapot"; w[3613] = "teardrop";
        w[3614] = "teaser"; w[3615] = "techno"; w[3616] = "tedium";
        w[3617] = "teenager"; w[3618] = "teeth"; w[3619] = "telecast";
        w[3620] = "teller"; w[3621] = "temple"; w[3622] = "tenant";
        w[3623] = "tendency"; w[3624] = "tennis"; w[3625] = "tenor";
        w[3626] = "tension"; w[3627] = "tentacle"; w[3628] = "tenure";
        w[3629] = "tepid"; w[3630] = "tequila"; w[3631] = "terminal";
        w[3632] = "terrain"; w[3633] = "terse"; w[3634] = "tertiary";
        w[3635] = "testify"; w[3636] = "tetanus"; w[3637] = "tether";
        w[3638] = "texture"; w[3639] = "thank"; w[3640] = "thatch";
        w[3641] = "thaw"; w[3642] = "theater"; w[3643] = "theft";
        w[3644] = "theme"; w[3645] = "theory"; w[3646] = "therapy";
        w[3647] = "thesis"; w[3648] = "thick"; w[3649] = "thigh";
        w[3650] = "thimble"; w[3651] = "thinner"; w[3652] = "thirst";
        w[3653] = "thistle"; w[3654] = "thorn"; w[3655] = "thought";
        w[3656] = "thrall"; w[3657] = "threat"; w[3658] = "thrive";
        w[3659] = "throaty"; w[3660] = "thrum"; w[3661] = "thud";
        w[3662] = "thumb"; w[3663] = "thunder"; w[3664] = "thwart";
        w[3665] = "thyroid"; w[3666] = "tiara"; w[3667] = "tibia";
        w[3668] = "ticket"; w[3669] = "tidal"; w[3670] = "tidbit";
        w[3671] = "tidy"; w[3672] = "tiger"; w[3673] = "tight";
        w[3674] = "timber"; w[3675] = "timeline"; w[3676] = "timid";
        w[3677] = "tinfoil"; w[3678] = "tinker"; w[3679] = "tinsel";
        w[3680] = "tinted"; w[3681] = "tipsy"; w[3682] = "tiptoe";
        w[3683] = "tirade"; w[3684] = "tired"; w[3685] = "titanium";
        w[3686] = "title"; w[3687] = "toad"; w[3688] = "toaster";
        w[3689] = "tobacco"; w[3690] = "toboggan"; w[3691] = "today";
        w[3692] = "toddler"; w[3693] = "toenail"; w[3694] = "tofu";
        w[3695] = "together"; w[3696] = "toggle"; w[3697] = "toilet";
        w[3698] = "token"; w[3699] = "tolerate"; w[3700] = "tomato";
        w[3701] = "tomb"; w[3702] = "tomcat"; w[3703] = "tomorrow";
        w[3704] = "tonality"; w[3705] = "toned"; w[3706] = "tongs";
        w[3707] = "tonight"; w[3708] = "tonnage"; w[3709] = "tonsil";
        w[3710] = "toolbox"; w[3711] = "tooth"; w[3712] = "topaz";
        w[3713] = "topology"; w[3714] = "topple"; w[3715] = "topsoil";
        w[3716] = "torch"; w[3717] = "torment"; w[3718] = "tornado";
        w[3719] = "torpedo"; w[3720] = "torque"; w[3721] = "torrid";
        w[3722] = "torso"; w[3723] = "torture"; w[3724] = "torus";
        w[3725] = "total"; w[3726] = "tote"; w[3727] = "toucan";
        w[3728] = "tourist"; w[3729] = "toward"; w[3730] = "tower";
        w[3731] = "township"; w[3732] = "toxic"; w[3733] = "track";
        w[3734] = "trader"; w[3735] = "traffic"; w[3736] = "tragic";
        w[3737] = "train"; w[3738] = "trample"; w[3739] = "transfer";
        w[3740] = "trapeze"; w[3741] = "trash"; w[3742] = "trauma";
        w[3743] = "traveler"; w[3744] = "treaty"; w[3745] = "trek";
        w[3746] = "tremble"; w[3747] = "trend"; w[3748] = "trespass";
        w[3749] = "trial"; w[3750] = "tribe"; w[3751] = "tricycle";
        w[3752] = "trident"; w[3753] = "trigger"; w[3754] = "trilogy";
        w[3755] = "trinket"; w[3756] = "trip"; w[3757] = "triumph";
        w[3758] = "trivia"; w[3759] = "trod"; w[3760] = "troll";
        w[3761] = "trooper"; w[3762] = "tropic"; w[3763] = "trouble";
        w[3764] = "truant"; w[3765] = "trucker"; w[3766] = "trudge";
        w[3767] = "truffle"; w[3768] = "trumpet"; w[3769] = "trunk";
        w[3770] = "trust"; w[3771] = "truth"; w[3772] = "try";
        w[3773] = "tsunami"; w[3774] = "tuba"; w[3775] = "tubby";
        w[3776] = "tubular"; w[3777] = "tuft"; w[3778] = "tugboat";
        w[3779] = "tuition"; w[3780] = "tulip"; w[3781] = "tumbler";
        w[3782] = "tummy"; w[3783] = "tumult"; w[3784] = "tundra";
        w[3785] = "tuner"; w[3786] = "tungsten"; w[3787] = "tunic";
        w[3788] = "tunnel"; w[3789] = "turbine"; w[3790] = "turf";
        w[3791] = "turkey"; w[3792] = "turmoil"; w[3793] = "turnip";
        w[3794] = "turret"; w[3795] = "turtle"; w[3796] = "tussle";
        w[3797] = "tutor"; w[3798] = "tutu"; w[3799] = "tuxedo";
        w[3800] = "tweak"; w[3801] = "tweet"; w[3802] = "twerp";
        w[3803] = "twice"; w[3804] = "twiddle"; w[3805] = "twilight";
        w[3806] = "twin"; w[3807] = "twirl"; w[3808] = "twist";
        w[3809] = "tycoon"; w[3810] = "type"; w[3811] = "typhoon";
        w[3812] = "typical"; w[3813] = "tyrant"; w[3814] = "ubiquity";
        w[3815] = "ukulele"; w[3816] = "ulcer"; w[3817] = "ulterior";
        w[3818] = "ultimate"; w[3819] = "ultra"; w[3820] = "umbrella";
        w[3821] = "umpire"; w[3822] = "uncle"; w[3823] = "uncouth";
        w[3824] = "under"; w[3825] = "undo"; w[3826] = "undulate";
        w[3827] = "unicycle"; w[3828] = "uniform"; w[3829] = "unique";
        w[3830] = "unisex"; w[3831] = "unite"; w[3832] = "universe";
        w[3833] = "unkempt"; w[3834] = "until"; w[3835] = "unwieldy";
        w[3836] = "upbeat"; w[3837] = "upchuck"; w[3838] = "upcoming";
        w[3839] = "updraft"; w[3840] = "upfront"; w[3841] = "upgrade";
        w[3842] = "upheaval"; w[3843] = "uphill"; w[3844] = "upkeep";
        w[3845] = "uplift"; w[3846] = "upload"; w[3847] = "upper";
        w[3848] = "upright"; w[3849] = "uproar"; w[3850] = "upscale";
        w[3851] = "upset"; w[3852] = "upstream"; w[3853] = "uptake";
        w[3854] = "uptown"; w[3855] = "upward"; w[3856] = "uranium";
        w[3857] = "urban"; w[3858] = "urchin"; w[3859] = "urge";
        w[3860] = "useful"; w[3861] = "useless"; w[3862] = "username";
        w[3863] = "usher"; w[3864] = "usual"; w[3865] = "usurper";
        w[3866] = "utensil"; w[3867] = "utility"; w[3868] = "utmost";
        w[3869] = "utopia"; w[3870] = "uvula"; w[3871] = "vacant";
        w[3872] = "vaccine"; w[3873] = "vacuum"; w[3874] = "vagabond";
        w[3875] = "vagrant"; w[3876] = "vague"; w[3877] = "valet";
        w[3878] = "valid"; w[3879] = "valuable"; w[3880] = "valve";
        w[3881] = "vampire"; w[3882] = "vandal"; w[3883] = "vanguard";
        w[3884] = "vanish"; w[3885] = "vanquish"; w[3886] = "vapor";
        w[3887] = "variety"; w[3888] = "varsity"; w[3889] = "vascular";
        w[3890] = "vassal"; w[3891] = "vast"; w[3892] = "vector";
        w[3893] = "veer"; w[3894] = "vegan"; w[3895] = "veggie";
        w[3896] = "vehement"; w[3897] = "vehicle"; w[3898] = "velocity";
        w[3899] = "velvet"; w[3900] = "vendor"; w[3901] = "veneer";
        w[3902] = "vengeful"; w[3903] = "venison"; w[3904] = "venom";
        w[3905] = "venture"; w[3906] = "venue"; w[3907] = "veranda";
        w[3908] = "verb"; w[3909] = "verdict"; w[3910] = "verify";
        w[3911] = "vermin"; w[3912] = "version"; w[3913] = "vertebra";
        w[3914] = "vessel"; w[3915] = "vestige"; w[3916] = "veteran";
        w[3917] = "veto"; w[3918] = "viable"; w[3919] = "viaduct";
        w[3920] = "vibrant"; w[3921] = "vicinity"; w[3922] = "victim";
        w[3923] = "video"; w[3924] = "view"; w[3925] = "vigilant";
        w[3926] = "vigorous"; w[3927] = "village"; w[3928] = "vinegar";
        w[3929] = "vintage"; w[3930] = "vinyl"; w[3931] = "violence";
        w[3932] = "virtual"; w[3933] = "virus"; w[3934] = "visa";
        w[3935] = "visceral"; w[3936] = "visitor"; w[3937] = "visor";
        w[3938] = "visual"; w[3939] = "vital"; w[3940] = "vitriol";
        w[3941] = "vivid"; w[3942] = "vocal"; w[3943] = "voice";
        w[3944] = "volatile"; w[3945] = "volcano"; w[3946] = "volition";
        w[3947] = "volley"; w[3948] = "voltage"; w[3949] = "volume";
        w[3950] = "voodoo"; w[3951] = "voter"; w[3952] = "voucher";
        w[3953] = "vowel"; w[3954] = "voyage"; w[3955] = "vulture";
        w[3956] = "wacky"; w[3957] = "wafer"; w[3958] = "waft";
        w[3959] = "waggle"; w[3960] = "wagon"; w[3961] = "waitress";
        w[3962] = "waiver"; w[3963] = "walkway"; w[3964] = "wallet";
        w[3965] = "walnut"; w[3966] = "walrus"; w[3967] = "waltz";
        w[3968] = "wanderer"; w[3969] = "wardrobe"; w[3970] = "warhorse";
        w[3971] = "warlord"; w[3972] = "warmth"; w[3973] = "warped";
        w[3974] = "warrior"; w[3975] = "warthog"; w[3976] = "washroom";
        w[3977] = "wasp"; w[3978] = "wasted"; w[3979] = "watch";
        w[3980] = "waterbed"; w[3981] = "wavy"; w[3982] = "waxed";
        w[3983] = "wayward"; w[3984] = "weaken"; w[3985] = "wealthy";
        w[3986] = "weapon"; w[3987] = "weary"; w[3988] = "weather";
        w[3989] = "weaver"; w[3990] = "webbed"; w[3991] = "webcam";
        w[3992] = "website"; w[3993] = "wedding"; w[3994] = "weedy";
        w[3995] = "weekend"; w[3996] = "weep"; w[3997] = "weird";
        w[3998] = "welcome"; w[3999] = "welfare"; w[4000] = "western";
        w[4001] = "wetland"; w[4002] = "whack"; w[4003] = "whaler";
        w[4004] = "wharf"; w[4005] = "wheeze"; w[4006] = "whelp";
        w[4007] = "whiff"; w[4008] = "whim"; w[4009] = "whinny";
        w[4010] = "whiplash"; w[4011] = "whirl"; w[4012] = "whisper";
        w[4013] = "white"; w[4014] = "wicked"; w[4015] = "widow";
        w[4016] = "wife"; w[4017] = "wig"; w[4018] = "wildfire";
        w[4019] = "willowy"; w[4020] = "wimpy"; w[4021] = "windpipe";
        w[4022] = "winery"; w[4023] = "wingtip"; w[4024] = "winter";
        w[4025] = "wiper"; w[4026] = "wireless"; w[4027] = "wiry";
        w[4028] = "wisdom"; w[4029] = "wish"; w[4030] = "wistful";
        w[4031] = "withdraw"; w[4032] = "witness"; w[4033] = "witty";
        w[4034] = "wizardry"; w[4035] = "wobble"; w[4036] = "woe";
        w[4037] = "wolf"; w[4038] = "woman"; w[4039] = "wombat";
        w[4040] = "wonder"; w[4041] = "woodwork"; w[4042] = "woolen";
        w[4043] = "woozy"; w[4044] = "work"; w[4045] = "world";
        w[4046] = "wormhole"; w[4047] = "worry"; w[4048] = "worship";
        w[4049] = "worthy"; w[4050] = "wounded"; w[4051] = "wraith";
        w[4052] = "wrangle"; w[4053] = "wrapper"; w[4054] = "wreath";
        w[4055] = "wreckage"; w[4056] = "wrench"; w[4057] = "wrestle";
        w[4058] = "wretched"; w[4059] = "wriggle"; w[4060] = "wrinkle";
        w[4061] = "wrist"; w[4062] = "written"; w[4063] = "wrong";
        w[4064] = "xenon"; w[4065] = "yacht"; w[4066] = "yam";
        w[4067] = "yank"; w[4068] = "yarn"; w[4069] = "year";
        w[4070] = "yelp"; w[4071] = "yeoman"; w[4072] = "yes";
        w[4073] = "yeti"; w[4074] = "yield"; w[4075] = "yodel";
        w[4076] = "yoga"; w[4077] = "yogurt"; w[4078] = "yolk";
        w[4079] = "young"; w[4080] = "yuletide"; w[4081] = "yuppie";
        w[4082] = "zany"; w[4083] = "zealot"; w[4084] = "zebra";
        w[4085] = "zenith"; w[4086] = "zeppelin"; w[4087] = "zero";
        w[4088] = "zesty"; w[4089] = "zinc"; w[4090] = "zipper";
        w[4091] = "zodiac"; w[4092] = "zombie"; w[4093] = "zoom";
        // Index 4095 is the largest 12-bit value, 0xFFF. It is reached, for example, by chunk 21
        // when the low nibble of seed[30] is F and seed[31] is 0xFF.
        w[4094] = "zucchini"; w[4095] = "zygote";

        // The public field receives the array only after all assignments above have run, and the
        // map below is filled from the same array, so both tables describe one mapping.
        WORDS = w;
        // The capacity argument is only a sizing hint; with the default load factor the table
        // still grows once while the 4096 entries go in. The map relies on every word being
        // distinct: for a repeated word, put keeps the later index, so decode would give that word
        // a value other than the one encode used for the earlier index.
        WORD_MAP = new HashMap<>(4096);
        // Walks the array in index order so that each word maps to its own array index, making
        // WORD_MAP.get(WORDS[i]) equal i for distinct words.
        for (int i = 0; i < w.length; i++) {
            WORD_MAP.put(w[i], i);
        }
    }

    /**
     * Encode a 32-byte seed into UTF-8 mnemonic words.
     *
     * @param seed 32-byte secret
     * @return checksum word followed by the data words, each as UTF-8 bytes
     */
    public static byte[][] encode(byte[] seed) {
        // Only exactly 32 bytes fit the layout: the 22 chunks cover 8 prefix bits plus 256 seed
        // bits. A shorter array would make read12Bits index past its end, and a longer one would
        // leave bytes unread. A null seed fails here with NullPointerException when length is
        // read.
        if (seed.length != 32) {
            throw new IllegalArgumentException("Seed must be 32 bytes");
        }

        // Read 22 x 12-bit chunks from the seed
        int[] chunks = new int[MAX_DATA_CHUNKS];
        // Chunk c covers padded bits 12c to 12c+11, which are seed bits 12c-8 to 12c+3. Chunk 0 is
        // seed[0] >> 4 (range 0 to 15), chunk 1 is (seed[0] & 0x0F) << 8 | seed[1], chunk 2 is
        // seed[2] << 4 | seed[3] >> 4, and chunk 21 is (seed[30] & 0x0F) << 8 | seed[31].
        for (int c = 0; c < MAX_DATA_CHUNKS; c++) {
            chunks[c] = read12Bits(seed, c);
        }

        // Find first non-zero chunk (leading zeros produce no data words)
        int firstNonZero = -1;
        // Scans from the most significant chunk and stops at the first non-zero one. If every
        // chunk is zero, firstNonZero stays at -1, and the next line uses that value to mean no
        // data words.
        for (int c = 0; c < MAX_DATA_CHUNKS; c++) {
            if (chunks[c] != 0) { firstNonZero = c; break; }
        }
        // The data words are the chunks from firstNonZero through 21. For seed[0] = 0x10, chunk 0
        // = 1, firstNonZero = 0 and there are 22 data words. A seed that is zero except for
        // seed[31] = 0x05 gives firstNonZero = 21 and one data word. An all-zero seed gives 0 data
        // words. Zero chunks after the first non-zero one are kept and become WORDS[0].
        int dataCount = (firstNonZero == -1) ? 0 : (MAX_DATA_CHUNKS - firstNonZero);

        // Checksum = XOR of all chunks
        int checksum = 0;
        // XOR over all 22 chunks equals XOR over just the data chunks, because the skipped leading
        // chunks are zero. decode relies on this when it XORs only the data words it receives.
        // Every chunk is below 4096, so the XOR is too. Example: data chunks 3 and 5 give checksum
        // 3 ^ 5 = 6.
        for (int c = 0; c < MAX_DATA_CHUNKS; c++) {
            checksum = checksum ^ chunks[c];
        }

        // The outer array holds dataCount + 1 entries: 1 for an all-zero seed and at most 23 when
        // chunk 0 is non-zero.
        byte[][] phrase = new byte[dataCount + 1][];
        // The checksum word always takes position 0, and decode reads position 0 as the checksum.
        phrase[0] = WORDS[checksum].getBytes(StandardCharsets.UTF_8);
        // Copies the data chunks in most-significant-first order, so phrase[i + 1] is chunk
        // firstNonZero + i. The last word is always chunk 21, which is the alignment decode
        // assumes when it places words from the right.
        for (int i = 0; i < dataCount; i++) {
            // String.getBytes returns a new array for each word, so the caller gets byte arrays of
            // its own rather than the Strings held in WORDS.
            phrase[i + 1] = WORDS[chunks[i + firstNonZero]].getBytes(StandardCharsets.UTF_8);
        }
        return phrase;
    }

    /**
     * Decode UTF-8 mnemonic words back to a 32-byte seed.
     *
     * @param phraseBytes checksum word followed by the data words, each as UTF-8 bytes
     * @return 32-byte seed
     * @throws IllegalArgumentException if the phrase is empty or contains an unknown word
     * @throws RuntimeException if checksum fails
     */
    public static byte[] decode(byte[][] phraseBytes) {
        // A phrase must contain at least the checksum word, so an empty outer array is rejected. A
        // null outer array fails on length with NullPointerException.
        if (phraseBytes.length < 1) {
            throw new IllegalArgumentException("Phrase too short");
        }

        // After the loop, indices[0] holds the checksum value and indices[1] onward hold the data
        // chunk values in phrase order.
        int[] indices = new int[phraseBytes.length];
        for (int i = 0; i < phraseBytes.length; i++) {
            // The bytes are decoded as UTF-8 with no trimming or case folding, so they must spell
            // a table entry exactly, as encode produced it. A null element fails in the String
            // constructor with NullPointerException.
            String word = new String(phraseBytes[i], StandardCharsets.UTF_8);
            Integer idx = WORD_MAP.get(word);
            // An unknown word stops decoding before any checksum work. The message gives the
            // word's position, where 0 is the checksum word, and not the word itself.
            if (idx == null) {
                throw new IllegalArgumentException("Unknown word in mnemonic at index " + i);
            }
            indices[i] = idx;
        }

        // The first word must equal the XOR of all data words
        int potentialCheckSum = indices[0];
        int calculatedCheckSum = 0;
        for (int i = 1; i < indices.length; i++) {
            calculatedCheckSum ^= indices[i];
        }
        // A mismatch is thrown as a plain RuntimeException rather than IllegalArgumentException,
        // so callers that catch only IllegalArgumentException for bad words will not catch a
        // checksum failure.
        if (potentialCheckSum != calculatedCheckSum) {
            throw new RuntimeException("Mnemonic checksum failed");
        }

        // The number of data words decides where they land, because encode always ends the data at
        // chunk 21. Example: a 2-word phrase has 1 data word, which goes to chunk 21.
        int dataCount = phraseBytes.length - 1;
        // The new array starts all zero. That restores the leading zero chunks that encode
        // dropped, since no words are written for them.
        byte[] seed = new byte[32];

        // Reconstruct: data word at i is data chunk (22 - dataCount + i)
        for (int i = 0; i < dataCount; i++) {
            // Right-aligns the data words. With dataCount 1, the single word goes to chunk 21: the
            // low nibble of seed[30] and all of seed[31]. With dataCount 22, the words fill chunks
            // 0 to 21. If a phrase has extra WORDS[0] data words in front, up to 22 data words in
            // all, they write only zero chunks and leave the XOR unchanged, so it decodes to the
            // same seed as the phrase without them.
            int chunkIndex = (MAX_DATA_CHUNKS - dataCount) + i;
            // indices[i + 1] skips the checksum at position 0. For chunk 0, only the low four bits
            // of the value reach the seed, because write12Bits skips the eight prefix positions;
            // encode never produces a chunk 0 above 15.
            write12Bits(seed, chunkIndex, indices[i + 1]);
        }

        // After checksum verification, the returned array holds the same 32 bytes that encode
        // read, for any phrase encode produced.
        return seed;
    }

    // Chunk bits are numbered from an 8-bit offset; bits before the seed start are skipped.
    private static int read12Bits(byte[] seed, int chunkIndex) {
        // Position of the chunk's first bit in the padded stream of 8 zero bits followed by the
        // seed. For example, chunk 5 starts at 60, which is seed bit 52.
        int startBit = chunkIndex * 12;
        int result = 0;
        // Loop step i = 0 is the chunk's most significant bit and goes to result bit 11, so the
        // chunk reads the bit stream left to right.
        for (int i = 0; i < 12; i++) {
            int bitPos = startBit + i;
            // Positions 0 to 7 are the zero prefix and have no storage in the seed. Skipping them
            // leaves those result bits at 0. Only chunk 0 has such positions, for i from 0 to 7,
            // which is why its value never exceeds 15.
            if (bitPos < 8) continue;

            // Worked trace: chunk 1 with i = 0 gives bitPos 12 and bitInSeed 4, so the byte is 0
            // and bitInByte is 3. Result bit 11 therefore comes from bit 3 of seed[0], the top of
            // its low nibble.
            int bitInSeed = bitPos - 8;
            // The largest bitInSeed, 255, comes from chunk 21 with i = 11. That gives byteIdx 31,
            // so a 32-byte seed is never indexed past its end.
            int byteIdx = bitInSeed / 8;
            // Bits are numbered most significant first within each byte, so seed bit 0 is the 0x80
            // bit of seed[0] and seed bit 7 is its 0x01 bit.
            int bitInByte = 7 - (bitInSeed % 8);
            // The mask turns the signed byte into 0 to 255 before the shift, and the final & 1
            // keeps only the target bit.
            int bitVal = ((seed[byteIdx] & 0xFF) >> bitInByte) & 1;
            if (bitVal == 1) {
                // Sets result bit 11 - i, so the result always stays within 0 to 4095 and can
                // index WORDS directly.
                result = result | (1 << (11 - i));
            }
        }
        return result;
    }

    /**
     * Inverse of read12Bits on the same bit layout. It stores value's low 12 bits, most
     * significant first, into the seed bits of chunk chunkIndex and changes no other bits. Bits of
     * value above bit 11 are never read. For chunk 0, the bits that would fall on the eight prefix
     * positions are dropped.
     */
    private static void write12Bits(byte[] seed, int chunkIndex, int value) {
        // Uses the same start position as read12Bits. A value round-trips only if the same
        // chunkIndex is used on both sides, which decode ensures by mirroring encode's right
        // alignment.
        int startBit = chunkIndex * 12;
        for (int i = 0; i < 12; i++) {
            int bitPos = startBit + i;
            // Prefix positions 0 to 7 have no storage, so the eight most significant bits of a
            // chunk 0 value are discarded here.
            if (bitPos < 8) continue;

            // The seed bit index is computed exactly as in read12Bits. Example: chunk 21 with i =
            // 11 gives bitPos 263 and bitInSeed 255, which is byte 31, bitInByte 0, the lowest bit
            // of seed[31].
            int bitInSeed = bitPos - 8;
            int byteIdx = bitInSeed / 8;
            int bitInByte = 7 - (bitInSeed % 8);
            // Takes bit 11 - i of value, the same order in which read12Bits assembled it. Example:
            // value 5 with i = 9 yields (5 >> 2) & 1 = 1.
            int bitVal = (value >> (11 - i)) & 1;
            if (bitVal == 1) {
                // Sets the target bit with OR, and the cast back to byte keeps Java's signed form.
                // For example, setting bit 7 of a zero byte stores (byte) 0x80, which is -128.
                seed[byteIdx] = (byte)(seed[byteIdx] | (byte)(1 << bitInByte));
            } else {
                // Clears the target bit by ANDing with the inverted mask, so every one of the 12
                // bits is written explicitly and the result does not depend on what the byte held
                // before. Other bits in a shared byte stay untouched; for example, seed[0] holds
                // the top nibble for chunk 0 and the low nibble for chunk 1, and writing chunk 1
                // leaves chunk 0's nibble alone.
                seed[byteIdx] = (byte)(seed[byteIdx] & (byte)(~(1 << bitInByte)));
            }
        }
    }
}
