/*
 * Holds 490 named public static final int constants and nothing else: no methods, no mutable state
 * and no call order to respect. Callers read a value as R$raw.name without creating an object. The
 * values run without a gap from 0x7f110000 to 0x7f1101e9, one per line. They follow the same
 * ascending character order as the names, so each constant equals 0x7f110000 plus its position in
 * that sorted list. Since every value is distinct, any two names can be told apart by comparing
 * their ints.
 */
package com.drasario;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated. Each field is a compile-time constant, so Java copies its value into every class
 * that reads it when that class is compiled. Changing a number here therefore does not reach a
 * caller until the caller is recompiled. The same property lets these fields serve as case labels
 * in a switch statement.
 */
public final class R$raw {
    /**
     * Position 0, so the value is exactly 0x7f110000. The three names before the joda_ block
     * (alert, blip, font_awesome) come first because their first letters a, b and f sort below j.
     * No value in the class is zero, so a caller using 0 to mean "none" can never mistake it for
     * one of these constants.
     */
    public static final int alert = 0x7f110000;
    public static final int blip = 0x7f110001;
    public static final int font_awesome = 0x7f110002;
    /**
     * The joda_africa_ block starts at position 3, right after the three short names, and runs to
     * joda_africa_windhoek at 0x7f110038. That is 0x38 - 0x03 + 1 = 54 constants.
     */
    public static final int joda_africa_abidjan = 0x7f110003;
    public static final int joda_africa_accra = 0x7f110004;
    public static final int joda_africa_addis_ababa = 0x7f110005;
    public static final int joda_africa_algiers = 0x7f110006;
    /**
     * This name and the next differ by a single letter yet hold separate values, 0x7f110007 and
     * 0x7f110008. Both are plain ints, so swapping one for the other still compiles and only shows
     * up as a different value at run time.
     */
    public static final int joda_africa_asmara = 0x7f110007;
    public static final int joda_africa_asmera = 0x7f110008;
    public static final int joda_africa_bamako = 0x7f110009;
    public static final int joda_africa_bangui = 0x7f11000a;
    public static final int joda_africa_banjul = 0x7f11000b;
    public static final int joda_africa_bissau = 0x7f11000c;
    public static final int joda_africa_blantyre = 0x7f11000d;
    public static final int joda_africa_brazzaville = 0x7f11000e;
    public static final int joda_africa_bujumbura = 0x7f11000f;
    public static final int joda_africa_cairo = 0x7f110010;
    public static final int joda_africa_casablanca = 0x7f110011;
    public static final int joda_africa_ceuta = 0x7f110012;
    public static final int joda_africa_conakry = 0x7f110013;
    public static final int joda_africa_dakar = 0x7f110014;
    /**
     * Within a block the order is plain character order of the whole name: dar_es_salaam sorts
     * before djibouti because 'a' comes before 'j'. That puts this constant at 0x7f110015, one
     * below joda_africa_djibouti at 0x7f110016.
     */
    public static final int joda_africa_dar_es_salaam = 0x7f110015;
    public static final int joda_africa_djibouti = 0x7f110016;
    public static final int joda_africa_douala = 0x7f110017;
    public static final int joda_africa_el_aaiun = 0x7f110018;
    public static final int joda_africa_freetown = 0x7f110019;
    public static final int joda_africa_gaborone = 0x7f11001a;
    public static final int joda_africa_harare = 0x7f11001b;
    public static final int joda_africa_johannesburg = 0x7f11001c;
    public static final int joda_africa_juba = 0x7f11001d;
    public static final int joda_africa_kampala = 0x7f11001e;
    public static final int joda_africa_khartoum = 0x7f11001f;
    public static final int joda_africa_kigali = 0x7f110020;
    public static final int joda_africa_kinshasa = 0x7f110021;
    public static final int joda_africa_lagos = 0x7f110022;
    public static final int joda_africa_libreville = 0x7f110023;
    public static final int joda_africa_lome = 0x7f110024;
    public static final int joda_africa_luanda = 0x7f110025;
    public static final int joda_africa_lubumbashi = 0x7f110026;
    public static final int joda_africa_lusaka = 0x7f110027;
    public static final int joda_africa_malabo = 0x7f110028;
    public static final int joda_africa_maputo = 0x7f110029;
    public static final int joda_africa_maseru = 0x7f11002a;
    public static final int joda_africa_mbabane = 0x7f11002b;
    public static final int joda_africa_mogadishu = 0x7f11002c;
    public static final int joda_africa_monrovia = 0x7f11002d;
    public static final int joda_africa_nairobi = 0x7f11002e;
    public static final int joda_africa_ndjamena = 0x7f11002f;
    public static final int joda_africa_niamey = 0x7f110030;
    public static final int joda_africa_nouakchott = 0x7f110031;
    public static final int joda_africa_ouagadougou = 0x7f110032;
    public static final int joda_africa_porto_novo = 0x7f110033;
    public static final int joda_africa_sao_tome = 0x7f110034;
    public static final int joda_africa_timbuktu = 0x7f110035;
    public static final int joda_africa_tripoli = 0x7f110036;
    public static final int joda_africa_tunis = 0x7f110037;
    public static final int joda_africa_windhoek = 0x7f110038;
    /**
     * The joda_america_ block starts at 0x39 = 57, which is 3 + 54, the leading three names plus
     * the whole africa block. It runs to joda_america_yellowknife at 0x7f1100d0, so it holds 0xd0
     * - 0x39 + 1 = 152 constants, the largest block here.
     */
    public static final int joda_america_adak = 0x7f110039;
    public static final int joda_america_anchorage = 0x7f11003a;
    public static final int joda_america_anguilla = 0x7f11003b;
    public static final int joda_america_antigua = 0x7f11003c;
    public static final int joda_america_araguaina = 0x7f11003d;
    /**
     * Names with an extra segment are not grouped apart; they sort by the full string. The
     * argentina_ run therefore falls between araguaina and aruba ("arag" < "arge" < "arub"),
     * filling positions 0x3e to 0x4a.
     */
    public static final int joda_america_argentina_buenos_aires = 0x7f11003e;
    public static final int joda_america_argentina_catamarca = 0x7f11003f;
    public static final int joda_america_argentina_comodrivadavia = 0x7f110040;
    public static final int joda_america_argentina_cordoba = 0x7f110041;
    public static final int joda_america_argentina_jujuy = 0x7f110042;
    public static final int joda_america_argentina_la_rioja = 0x7f110043;
    public static final int joda_america_argentina_mendoza = 0x7f110044;
    public static final int joda_america_argentina_rio_gallegos = 0x7f110045;
    public static final int joda_america_argentina_salta = 0x7f110046;
    public static final int joda_america_argentina_san_juan = 0x7f110047;
    public static final int joda_america_argentina_san_luis = 0x7f110048;
    public static final int joda_america_argentina_tucuman = 0x7f110049;
    public static final int joda_america_argentina_ushuaia = 0x7f11004a;
    public static final int joda_america_aruba = 0x7f11004b;
    public static final int joda_america_asuncion = 0x7f11004c;
    public static final int joda_america_atikokan = 0x7f11004d;
    /**
     * When one name is a prefix of another, the shorter one sorts first. So this one takes
     * 0x7f11004e and joda_america_bahia_banderas takes 0x7f11004f.
     */
    public static final int joda_america_bahia = 0x7f11004e;
    public static final int joda_america_bahia_banderas = 0x7f11004f;
    public static final int joda_america_barbados = 0x7f110050;
    public static final int joda_america_belem = 0x7f110051;
    public static final int joda_america_belize = 0x7f110052;
    public static final int joda_america_blanc_sablon = 0x7f110053;
    public static final int joda_america_boa_vista = 0x7f110054;
    public static final int joda_america_bogota = 0x7f110055;
    public static final int joda_america_boise = 0x7f110056;
    public static final int joda_america_cambridge_bay = 0x7f110057;
    public static final int joda_america_campo_grande = 0x7f110058;
    public static final int joda_america_cancun = 0x7f110059;
    public static final int joda_america_caracas = 0x7f11005a;
    public static final int joda_america_cayenne = 0x7f11005b;
    public static final int joda_america_cayman = 0x7f11005c;
    public static final int joda_america_chicago = 0x7f11005d;
    public static final int joda_america_chihuahua = 0x7f11005e;
    public static final int joda_america_coral_harbour = 0x7f11005f;
    public static final int joda_america_costa_rica = 0x7f110060;
    public static final int joda_america_creston = 0x7f110061;
    public static final int joda_america_cuiaba = 0x7f110062;
    public static final int joda_america_curacao = 0x7f110063;
    public static final int joda_america_danmarkshavn = 0x7f110064;
    public static final int joda_america_dawson = 0x7f110065;
    public static final int joda_america_dawson_creek = 0x7f110066;
    public static final int joda_america_denver = 0x7f110067;
    public static final int joda_america_detroit = 0x7f110068;
    public static final int joda_america_dominica = 0x7f110069;
    public static final int joda_america_edmonton = 0x7f11006a;
    public static final int joda_america_eirunepe = 0x7f11006b;
    public static final int joda_america_el_salvador = 0x7f11006c;
    public static final int joda_america_ensenada = 0x7f11006d;
    /**
     * The underscore has code 0x5F, below every lowercase letter from 0x61 upward. So fort_nelson
     * (0x7f11006e) precedes fortaleza (0x7f11006f): the two names first differ at '_' versus 'a'.
     */
    public static final int joda_america_fort_nelson = 0x7f11006e;
    public static final int joda_america_fortaleza = 0x7f11006f;
    public static final int joda_america_glace_bay = 0x7f110070;
    public static final int joda_america_godthab = 0x7f110071;
    public static final int joda_america_goose_bay = 0x7f110072;
    public static final int joda_america_grand_turk = 0x7f110073;
    public static final int joda_america_grenada = 0x7f110074;
    public static final int joda_america_guadeloupe = 0x7f110075;
    public static final int joda_america_guatemala = 0x7f110076;
    public static final int joda_america_guayaquil = 0x7f110077;
    public static final int joda_america_guyana = 0x7f110078;
    public static final int joda_america_halifax = 0x7f110079;
    public static final int joda_america_havana = 0x7f11007a;
    public static final int joda_america_hermosillo = 0x7f11007b;
    /**
     * The eight indiana_ names fill 0x7c to 0x83. They sit after hermosillo and before inuvik
     * because "ind" sorts between "her" and "inu".
     */
    public static final int joda_america_indiana_indianapolis = 0x7f11007c;
    public static final int joda_america_indiana_knox = 0x7f11007d;
    public static final int joda_america_indiana_marengo = 0x7f11007e;
    public static final int joda_america_indiana_petersburg = 0x7f11007f;
    public static final int joda_america_indiana_tell_city = 0x7f110080;
    public static final int joda_america_indiana_vevay = 0x7f110081;
    public static final int joda_america_indiana_vincennes = 0x7f110082;
    public static final int joda_america_indiana_winamac = 0x7f110083;
    public static final int joda_america_inuvik = 0x7f110084;
    public static final int joda_america_iqaluit = 0x7f110085;
    public static final int joda_america_jamaica = 0x7f110086;
    public static final int joda_america_juneau = 0x7f110087;
    public static final int joda_america_kentucky_louisville = 0x7f110088;
    public static final int joda_america_kentucky_monticello = 0x7f110089;
    public static final int joda_america_kralendijk = 0x7f11008a;
    public static final int joda_america_la_paz = 0x7f11008b;
    public static final int joda_america_lima = 0x7f11008c;
    public static final int joda_america_los_angeles = 0x7f11008d;
    public static final int joda_america_lower_princes = 0x7f11008e;
    public static final int joda_america_maceio = 0x7f11008f;
    public static final int joda_america_managua = 0x7f110090;
    public static final int joda_america_manaus = 0x7f110091;
    public static final int joda_america_marigot = 0x7f110092;
    public static final int joda_america_martinique = 0x7f110093;
    public static final int joda_america_matamoros = 0x7f110094;
    public static final int joda_america_mazatlan = 0x7f110095;
    public static final int joda_america_menominee = 0x7f110096;
    public static final int joda_america_merida = 0x7f110097;
    public static final int joda_america_metlakatla = 0x7f110098;
    public static final int joda_america_mexico_city = 0x7f110099;
    public static final int joda_america_miquelon = 0x7f11009a;
    public static final int joda_america_moncton = 0x7f11009b;
    public static final int joda_america_monterrey = 0x7f11009c;
    public static final int joda_america_montevideo = 0x7f11009d;
    public static final int joda_america_montreal = 0x7f11009e;
    public static final int joda_america_montserrat = 0x7f11009f;
    public static final int joda_america_nassau = 0x7f1100a0;
    public static final int joda_america_new_york = 0x7f1100a1;
    public static final int joda_america_nipigon = 0x7f1100a2;
    public static final int joda_america_nome = 0x7f1100a3;
    public static final int joda_america_noronha = 0x7f1100a4;
    public static final int joda_america_north_dakota_beulah = 0x7f1100a5;
    public static final int joda_america_north_dakota_center = 0x7f1100a6;
    public static final int joda_america_north_dakota_new_salem = 0x7f1100a7;
    public static final int joda_america_ojinaga = 0x7f1100a8;
    public static final int joda_america_panama = 0x7f1100a9;
    public static final int joda_america_pangnirtung = 0x7f1100aa;
    public static final int joda_america_paramaribo = 0x7f1100ab;
    public static final int joda_america_phoenix = 0x7f1100ac;
    /**
     * The same underscore rule orders these three names: port_au_prince (0xad), port_of_spain
     * (0xae), then porto_velho (0xaf). The '_' after "port" sorts below the 'o' of "porto".
     */
    public static final int joda_america_port_au_prince = 0x7f1100ad;
    public static final int joda_america_port_of_spain = 0x7f1100ae;
    public static final int joda_america_porto_velho = 0x7f1100af;
    public static final int joda_america_puerto_rico = 0x7f1100b0;
    public static final int joda_america_punta_arenas = 0x7f1100b1;
    public static final int joda_america_rainy_river = 0x7f1100b2;
    public static final int joda_america_rankin_inlet = 0x7f1100b3;
    public static final int joda_america_recife = 0x7f1100b4;
    public static final int joda_america_regina = 0x7f1100b5;
    public static final int joda_america_resolute = 0x7f1100b6;
    public static final int joda_america_rio_branco = 0x7f1100b7;
    public static final int joda_america_rosario = 0x7f1100b8;
    public static final int joda_america_santarem = 0x7f1100b9;
    public static final int joda_america_santiago = 0x7f1100ba;
    public static final int joda_america_santo_domingo = 0x7f1100bb;
    public static final int joda_america_sao_paulo = 0x7f1100bc;
    public static final int joda_america_scoresbysund = 0x7f1100bd;
    public static final int joda_america_sitka = 0x7f1100be;
    /**
     * The six st_ names, 0xbf through 0xc4, follow sitka and precede swift_current, since 't' lies
     * between 'i' and 'w'.
     */
    public static final int joda_america_st_barthelemy = 0x7f1100bf;
    public static final int joda_america_st_johns = 0x7f1100c0;
    public static final int joda_america_st_kitts = 0x7f1100c1;
    public static final int joda_america_st_lucia = 0x7f1100c2;
    public static final int joda_america_st_thomas = 0x7f1100c3;
    public static final int joda_america_st_vincent = 0x7f1100c4;
    public static final int joda_america_swift_current = 0x7f1100c5;
    public static final int joda_america_tegucigalpa = 0x7f1100c6;
    public static final int joda_america_thule = 0x7f1100c7;
    public static final int joda_america_thunder_bay = 0x7f1100c8;
    public static final int joda_america_tijuana = 0x7f1100c9;
    public static final int joda_america_toronto = 0x7f1100ca;
    public static final int joda_america_tortola = 0x7f1100cb;
    public static final int joda_america_vancouver = 0x7f1100cc;
    public static final int joda_america_whitehorse = 0x7f1100cd;
    public static final int joda_america_winnipeg = 0x7f1100ce;
    public static final int joda_america_yakutat = 0x7f1100cf;
    public static final int joda_america_yellowknife = 0x7f1100d0;
    /**
     * The joda_antarctica_ block begins at 0xd1 = 209, which is 57 + 152. It holds 12 constants,
     * 0xd1 through 0xdc.
     */
    public static final int joda_antarctica_casey = 0x7f1100d1;
    public static final int joda_antarctica_davis = 0x7f1100d2;
    public static final int joda_antarctica_dumontdurville = 0x7f1100d3;
    public static final int joda_antarctica_macquarie = 0x7f1100d4;
    public static final int joda_antarctica_mawson = 0x7f1100d5;
    public static final int joda_antarctica_mcmurdo = 0x7f1100d6;
    public static final int joda_antarctica_palmer = 0x7f1100d7;
    public static final int joda_antarctica_rothera = 0x7f1100d8;
    public static final int joda_antarctica_south_pole = 0x7f1100d9;
    public static final int joda_antarctica_syowa = 0x7f1100da;
    public static final int joda_antarctica_troll = 0x7f1100db;
    public static final int joda_antarctica_vostok = 0x7f1100dc;
    /**
     * This is the only joda_arctic_ name, at 0xdd. It sits alone between the antarctica and asia
     * blocks because "arc" sorts after "ant" and before "asi".
     */
    public static final int joda_arctic_longyearbyen = 0x7f1100dd;
    /**
     * The joda_asia_ block runs from 0xde to 0x137, which is 0x137 - 0xde + 1 = 90 constants.
     */
    public static final int joda_asia_aden = 0x7f1100de;
    public static final int joda_asia_almaty = 0x7f1100df;
    public static final int joda_asia_amman = 0x7f1100e0;
    public static final int joda_asia_anadyr = 0x7f1100e1;
    public static final int joda_asia_aqtau = 0x7f1100e2;
    public static final int joda_asia_aqtobe = 0x7f1100e3;
    public static final int joda_asia_ashgabat = 0x7f1100e4;
    public static final int joda_asia_atyrau = 0x7f1100e5;
    public static final int joda_asia_baghdad = 0x7f1100e6;
    public static final int joda_asia_bahrain = 0x7f1100e7;
    public static final int joda_asia_baku = 0x7f1100e8;
    public static final int joda_asia_bangkok = 0x7f1100e9;
    public static final int joda_asia_barnaul = 0x7f1100ea;
    public static final int joda_asia_beirut = 0x7f1100eb;
    public static final int joda_asia_bishkek = 0x7f1100ec;
    public static final int joda_asia_brunei = 0x7f1100ed;
    public static final int joda_asia_chita = 0x7f1100ee;
    public static final int joda_asia_choibalsan = 0x7f1100ef;
    /**
     * These two adjacent names each have their own value, 0x7f1100f0 and 0x7f1100f1. Code
     * comparing against one of them will not match the other.
     */
    public static final int joda_asia_chongqing = 0x7f1100f0;
    public static final int joda_asia_chungking = 0x7f1100f1;
    public static final int joda_asia_colombo = 0x7f1100f2;
    public static final int joda_asia_damascus = 0x7f1100f3;
    public static final int joda_asia_dhaka = 0x7f1100f4;
    public static final int joda_asia_dili = 0x7f1100f5;
    public static final int joda_asia_dubai = 0x7f1100f6;
    public static final int joda_asia_dushanbe = 0x7f1100f7;
    public static final int joda_asia_famagusta = 0x7f1100f8;
    public static final int joda_asia_gaza = 0x7f1100f9;
    public static final int joda_asia_hanoi = 0x7f1100fa;
    public static final int joda_asia_harbin = 0x7f1100fb;
    public static final int joda_asia_hebron = 0x7f1100fc;
    /**
     * This is the underscore rule again: ho_chi_minh (0xfd) comes before hong_kong (0xfe), because
     * '_' is below 'n'. hovd follows at 0xff.
     */
    public static final int joda_asia_ho_chi_minh = 0x7f1100fd;
    public static final int joda_asia_hong_kong = 0x7f1100fe;
    public static final int joda_asia_hovd = 0x7f1100ff;
    public static final int joda_asia_irkutsk = 0x7f110100;
    /**
     * The last segment "istanbul" appears twice, here at 0x7f110101 and under joda_europe_ at
     * 0x7f110183. Likewise "nicosia" appears at 0x7f110115 and 0x7f110192. The full name, not the
     * last segment, picks the value.
     */
    public static final int joda_asia_istanbul = 0x7f110101;
    public static final int joda_asia_jakarta = 0x7f110102;
    public static final int joda_asia_jayapura = 0x7f110103;
    public static final int joda_asia_jerusalem = 0x7f110104;
    public static final int joda_asia_kabul = 0x7f110105;
    public static final int joda_asia_kamchatka = 0x7f110106;
    public static final int joda_asia_karachi = 0x7f110107;
    public static final int joda_asia_kashgar = 0x7f110108;
    public static final int joda_asia_kathmandu = 0x7f110109;
    public static final int joda_asia_khandyga = 0x7f11010a;
    public static final int joda_asia_kolkata = 0x7f11010b;
    public static final int joda_asia_krasnoyarsk = 0x7f11010c;
    public static final int joda_asia_kuala_lumpur = 0x7f11010d;
    public static final int joda_asia_kuching = 0x7f11010e;
    public static final int joda_asia_kuwait = 0x7f11010f;
    public static final int joda_asia_macau = 0x7f110110;
    public static final int joda_asia_magadan = 0x7f110111;
    public static final int joda_asia_makassar = 0x7f110112;
    public static final int joda_asia_manila = 0x7f110113;
    public static final int joda_asia_muscat = 0x7f110114;
    public static final int joda_asia_nicosia = 0x7f110115;
    public static final int joda_asia_novokuznetsk = 0x7f110116;
    public static final int joda_asia_novosibirsk = 0x7f110117;
    public static final int joda_asia_omsk = 0x7f110118;
    public static final int joda_asia_oral = 0x7f110119;
    public static final int joda_asia_phnom_penh = 0x7f11011a;
    public static final int joda_asia_pontianak = 0x7f11011b;
    public static final int joda_asia_pyongyang = 0x7f11011c;
    public static final int joda_asia_qatar = 0x7f11011d;
    public static final int joda_asia_qostanay = 0x7f11011e;
    public static final int joda_asia_qyzylorda = 0x7f11011f;
    public static final int joda_asia_riyadh = 0x7f110120;
    public static final int joda_asia_sakhalin = 0x7f110121;
    public static final int joda_asia_samarkand = 0x7f110122;
    public static final int joda_asia_seoul = 0x7f110123;
    public static final int joda_asia_shanghai = 0x7f110124;
    public static final int joda_asia_singapore = 0x7f110125;
    public static final int joda_asia_srednekolymsk = 0x7f110126;
    public static final int joda_asia_taipei = 0x7f110127;
    public static final int joda_asia_tashkent = 0x7f110128;
    public static final int joda_asia_tbilisi = 0x7f110129;
    public static final int joda_asia_tehran = 0x7f11012a;
    public static final int joda_asia_tel_aviv = 0x7f11012b;
    public static final int joda_asia_thimphu = 0x7f11012c;
    public static final int joda_asia_tokyo = 0x7f11012d;
    public static final int joda_asia_tomsk = 0x7f11012e;
    public static final int joda_asia_ulaanbaatar = 0x7f11012f;
    public static final int joda_asia_urumqi = 0x7f110130;
    public static final int joda_asia_ust_nera = 0x7f110131;
    public static final int joda_asia_vientiane = 0x7f110132;
    public static final int joda_asia_vladivostok = 0x7f110133;
    public static final int joda_asia_yakutsk = 0x7f110134;
    public static final int joda_asia_yangon = 0x7f110135;
    public static final int joda_asia_yekaterinburg = 0x7f110136;
    public static final int joda_asia_yerevan = 0x7f110137;
    /**
     * The joda_atlantic_ block covers 0x138 to 0x142, 11 constants.
     */
    public static final int joda_atlantic_azores = 0x7f110138;
    public static final int joda_atlantic_bermuda = 0x7f110139;
    public static final int joda_atlantic_canary = 0x7f11013a;
    public static final int joda_atlantic_cape_verde = 0x7f11013b;
    public static final int joda_atlantic_faroe = 0x7f11013c;
    public static final int joda_atlantic_jan_mayen = 0x7f11013d;
    public static final int joda_atlantic_madeira = 0x7f11013e;
    public static final int joda_atlantic_reykjavik = 0x7f11013f;
    public static final int joda_atlantic_south_georgia = 0x7f110140;
    /**
     * st_helena (0x141) precedes stanley (0x142) because '_' sorts below 'a'.
     */
    public static final int joda_atlantic_st_helena = 0x7f110141;
    public static final int joda_atlantic_stanley = 0x7f110142;
    /**
     * The joda_australia_ block covers 0x143 to 0x14e, 12 constants.
     */
    public static final int joda_australia_adelaide = 0x7f110143;
    public static final int joda_australia_brisbane = 0x7f110144;
    public static final int joda_australia_broken_hill = 0x7f110145;
    public static final int joda_australia_currie = 0x7f110146;
    public static final int joda_australia_darwin = 0x7f110147;
    public static final int joda_australia_eucla = 0x7f110148;
    public static final int joda_australia_hobart = 0x7f110149;
    public static final int joda_australia_lindeman = 0x7f11014a;
    public static final int joda_australia_lord_howe = 0x7f11014b;
    public static final int joda_australia_melbourne = 0x7f11014c;
    public static final int joda_australia_perth = 0x7f11014d;
    public static final int joda_australia_sydney = 0x7f11014e;
    /**
     * Names with no middle segment are mixed into the same sorted sequence rather than kept apart.
     * cet follows australia_sydney because 'c' is above 'a', and it takes the next value, 0x14f =
     * 335.
     */
    public static final int joda_cet = 0x7f11014f;
    public static final int joda_cst6cdt = 0x7f110150;
    public static final int joda_eet = 0x7f110151;
    public static final int joda_est = 0x7f110152;
    public static final int joda_est5edt = 0x7f110153;
    /**
     * The joda_etc_ block holds 28 constants, 0x154 through 0x16f. Suffixes are compared as
     * characters, not numbers, so gmt_1 is followed by gmt_10 through gmt_14 before gmt_2. As a
     * result gmt_2 is 0x7f11015b rather than 0x7f110156.
     */
    public static final int joda_etc_gmt = 0x7f110154;
    public static final int joda_etc_gmt_1 = 0x7f110155;
    public static final int joda_etc_gmt_10 = 0x7f110156;
    public static final int joda_etc_gmt_11 = 0x7f110157;
    public static final int joda_etc_gmt_12 = 0x7f110158;
    public static final int joda_etc_gmt_13 = 0x7f110159;
    public static final int joda_etc_gmt_14 = 0x7f11015a;
    public static final int joda_etc_gmt_2 = 0x7f11015b;
    public static final int joda_etc_gmt_3 = 0x7f11015c;
    public static final int joda_etc_gmt_4 = 0x7f11015d;
    public static final int joda_etc_gmt_5 = 0x7f11015e;
    public static final int joda_etc_gmt_6 = 0x7f11015f;
    public static final int joda_etc_gmt_7 = 0x7f110160;
    public static final int joda_etc_gmt_8 = 0x7f110161;
    public static final int joda_etc_gmt_9 = 0x7f110162;
    /**
     * The gmtplus names follow all the gmt_ names because '_' (0x5F) is below 'p' (0x70). So gmt_1
     * at 0x155 and gmtplus1 at 0x163 are 14 positions apart, the 14 numbered gmt_ suffixes.
     */
    public static final int joda_etc_gmtplus1 = 0x7f110163;
    public static final int joda_etc_gmtplus10 = 0x7f110164;
    public static final int joda_etc_gmtplus11 = 0x7f110165;
    public static final int joda_etc_gmtplus12 = 0x7f110166;
    public static final int joda_etc_gmtplus2 = 0x7f110167;
    public static final int joda_etc_gmtplus3 = 0x7f110168;
    public static final int joda_etc_gmtplus4 = 0x7f110169;
    public static final int joda_etc_gmtplus5 = 0x7f11016a;
    public static final int joda_etc_gmtplus6 = 0x7f11016b;
    public static final int joda_etc_gmtplus7 = 0x7f11016c;
    public static final int joda_etc_gmtplus8 = 0x7f11016d;
    public static final int joda_etc_gmtplus9 = 0x7f11016e;
    /**
     * This is the last entry of the etc block at 0x16f. europe_ names start at the very next
     * value.
     */
    public static final int joda_etc_utc = 0x7f11016f;
    /**
     * The joda_europe_ block runs from 0x170 = 368 to 0x1ae, which is 63 constants.
     */
    public static final int joda_europe_amsterdam = 0x7f110170;
    public static final int joda_europe_andorra = 0x7f110171;
    public static final int joda_europe_astrakhan = 0x7f110172;
    public static final int joda_europe_athens = 0x7f110173;
    public static final int joda_europe_belfast = 0x7f110174;
    public static final int joda_europe_belgrade = 0x7f110175;
    public static final int joda_europe_berlin = 0x7f110176;
    public static final int joda_europe_bratislava = 0x7f110177;
    public static final int joda_europe_brussels = 0x7f110178;
    public static final int joda_europe_bucharest = 0x7f110179;
    public static final int joda_europe_budapest = 0x7f11017a;
    public static final int joda_europe_busingen = 0x7f11017b;
    public static final int joda_europe_chisinau = 0x7f11017c;
    public static final int joda_europe_copenhagen = 0x7f11017d;
    public static final int joda_europe_dublin = 0x7f11017e;
    public static final int joda_europe_gibraltar = 0x7f11017f;
    public static final int joda_europe_guernsey = 0x7f110180;
    public static final int joda_europe_helsinki = 0x7f110181;
    public static final int joda_europe_isle_of_man = 0x7f110182;
    public static final int joda_europe_istanbul = 0x7f110183;
    public static final int joda_europe_jersey = 0x7f110184;
    public static final int joda_europe_kaliningrad = 0x7f110185;
    public static final int joda_europe_kiev = 0x7f110186;
    public static final int joda_europe_kirov = 0x7f110187;
    public static final int joda_europe_lisbon = 0x7f110188;
    public static final int joda_europe_ljubljana = 0x7f110189;
    public static final int joda_europe_london = 0x7f11018a;
    public static final int joda_europe_luxembourg = 0x7f11018b;
    public static final int joda_europe_madrid = 0x7f11018c;
    public static final int joda_europe_malta = 0x7f11018d;
    public static final int joda_europe_mariehamn = 0x7f11018e;
    public static final int joda_europe_minsk = 0x7f11018f;
    public static final int joda_europe_monaco = 0x7f110190;
    public static final int joda_europe_moscow = 0x7f110191;
    public static final int joda_europe_nicosia = 0x7f110192;
    public static final int joda_europe_oslo = 0x7f110193;
    public static final int joda_europe_paris = 0x7f110194;
    public static final int joda_europe_podgorica = 0x7f110195;
    public static final int joda_europe_prague = 0x7f110196;
    public static final int joda_europe_riga = 0x7f110197;
    public static final int joda_europe_rome = 0x7f110198;
    public static final int joda_europe_samara = 0x7f110199;
    public static final int joda_europe_san_marino = 0x7f11019a;
    public static final int joda_europe_sarajevo = 0x7f11019b;
    public static final int joda_europe_saratov = 0x7f11019c;
    public static final int joda_europe_simferopol = 0x7f11019d;
    public static final int joda_europe_skopje = 0x7f11019e;
    public static final int joda_europe_sofia = 0x7f11019f;
    public static final int joda_europe_stockholm = 0x7f1101a0;
    public static final int joda_europe_tallinn = 0x7f1101a1;
    public static final int joda_europe_tirane = 0x7f1101a2;
    public static final int joda_europe_tiraspol = 0x7f1101a3;
    public static final int joda_europe_ulyanovsk = 0x7f1101a4;
    public static final int joda_europe_uzhgorod = 0x7f1101a5;
    public static final int joda_europe_vaduz = 0x7f1101a6;
    public static final int joda_europe_vatican = 0x7f1101a7;
    public static final int joda_europe_vienna = 0x7f1101a8;
    public static final int joda_europe_vilnius = 0x7f1101a9;
    public static final int joda_europe_volgograd = 0x7f1101aa;
    public static final int joda_europe_warsaw = 0x7f1101ab;
    public static final int joda_europe_zagreb = 0x7f1101ac;
    /**
     * zagreb, zaporozhye and zurich sort by their second letters, 'a' before 'u', and by third
     * letters 'g' before 'p' for the first two. That gives 0x1ac, 0x1ad and 0x1ae.
     */
    public static final int joda_europe_zaporozhye = 0x7f1101ad;
    public static final int joda_europe_zurich = 0x7f1101ae;
    /**
     * This single name without a middle segment lands between the europe and indian blocks, since
     * 'e' < 'h' < 'i'. Its value is 0x1af.
     */
    public static final int joda_hst = 0x7f1101af;
    /**
     * The joda_indian_ block covers 0x1b0 to 0x1ba, 11 constants.
     */
    public static final int joda_indian_antananarivo = 0x7f1101b0;
    public static final int joda_indian_chagos = 0x7f1101b1;
    public static final int joda_indian_christmas = 0x7f1101b2;
    public static final int joda_indian_cocos = 0x7f1101b3;
    public static final int joda_indian_comoro = 0x7f1101b4;
    public static final int joda_indian_kerguelen = 0x7f1101b5;
    public static final int joda_indian_mahe = 0x7f1101b6;
    public static final int joda_indian_maldives = 0x7f1101b7;
    public static final int joda_indian_mauritius = 0x7f1101b8;
    public static final int joda_indian_mayotte = 0x7f1101b9;
    public static final int joda_indian_reunion = 0x7f1101ba;
    /**
     * This name and the next three (met, mst, mst7mdt) fill 0x1bb to 0x1be. Because they sort
     * between "indian" and "pacific", they sit inside the run of region blocks rather than at its
     * end.
     */
    public static final int joda_keep = 0x7f1101bb;
    public static final int joda_met = 0x7f1101bc;
    public static final int joda_mst = 0x7f1101bd;
    public static final int joda_mst7mdt = 0x7f1101be;
    /**
     * The joda_pacific_ block runs from 0x1bf to 0x1e5, 39 constants.
     */
    public static final int joda_pacific_apia = 0x7f1101bf;
    public static final int joda_pacific_auckland = 0x7f1101c0;
    public static final int joda_pacific_bougainville = 0x7f1101c1;
    public static final int joda_pacific_chatham = 0x7f1101c2;
    public static final int joda_pacific_chuuk = 0x7f1101c3;
    public static final int joda_pacific_easter = 0x7f1101c4;
    public static final int joda_pacific_efate = 0x7f1101c5;
    public static final int joda_pacific_enderbury = 0x7f1101c6;
    public static final int joda_pacific_fakaofo = 0x7f1101c7;
    public static final int joda_pacific_fiji = 0x7f1101c8;
    public static final int joda_pacific_funafuti = 0x7f1101c9;
    public static final int joda_pacific_galapagos = 0x7f1101ca;
    public static final int joda_pacific_gambier = 0x7f1101cb;
    public static final int joda_pacific_guadalcanal = 0x7f1101cc;
    public static final int joda_pacific_guam = 0x7f1101cd;
    public static final int joda_pacific_honolulu = 0x7f1101ce;
    public static final int joda_pacific_johnston = 0x7f1101cf;
    public static final int joda_pacific_kiritimati = 0x7f1101d0;
    public static final int joda_pacific_kosrae = 0x7f1101d1;
    public static final int joda_pacific_kwajalein = 0x7f1101d2;
    public static final int joda_pacific_majuro = 0x7f1101d3;
    public static final int joda_pacific_marquesas = 0x7f1101d4;
    public static final int joda_pacific_midway = 0x7f1101d5;
    public static final int joda_pacific_nauru = 0x7f1101d6;
    public static final int joda_pacific_niue = 0x7f1101d7;
    public static final int joda_pacific_norfolk = 0x7f1101d8;
    public static final int joda_pacific_noumea = 0x7f1101d9;
    public static final int joda_pacific_pago_pago = 0x7f1101da;
    public static final int joda_pacific_palau = 0x7f1101db;
    public static final int joda_pacific_pitcairn = 0x7f1101dc;
    public static final int joda_pacific_pohnpei = 0x7f1101dd;
    public static final int joda_pacific_port_moresby = 0x7f1101de;
    public static final int joda_pacific_rarotonga = 0x7f1101df;
    public static final int joda_pacific_saipan = 0x7f1101e0;
    public static final int joda_pacific_tahiti = 0x7f1101e1;
    public static final int joda_pacific_tarawa = 0x7f1101e2;
    public static final int joda_pacific_tongatapu = 0x7f1101e3;
    public static final int joda_pacific_wake = 0x7f1101e4;
    public static final int joda_pacific_wallis = 0x7f1101e5;
    public static final int joda_pst8pdt = 0x7f1101e6;
    public static final int joda_wet = 0x7f1101e7;
    /**
     * Last of the joda_ names at 0x1e8 = 488, since 'z' sorts above every other letter that
     * follows "joda_".
     */
    public static final int joda_zoneinfomap = 0x7f1101e8;
    /**
     * Position 489, the highest value at 0x7f1101e9, giving 490 constants in total. The top byte
     * of every value is 0x7f, which is below 0x80. So each value is a positive int, and sorting
     * the values numerically keeps the name order.
     */
    public static final int silence = 0x7f1101e9;

    /**
     * Being the only constructor, and private, it keeps other classes from creating an R$raw
     * instance, which would carry no state anyway.
     */
    private R$raw() {
    }
}
