/*
 * Normalizes a phone number by removing separator characters and then one leading international
 * calling code, so "+86 138-0013-8000" and "13800138000" come out as the same digit string. The
 * calling codes are int constants gathered into AC_LIST. formatNumber is the only public entry: it
 * calls stripSeparators first and filterAC second. filterAC walks AC_LIST from the start and
 * removes the first code whose "+"-prefixed text begins the number, so list order, not code
 * length, decides which prefix goes. A number without a leading plus, or whose prefix matches
 * nothing, comes back unchanged.
 */
package com.easy.launcher.utils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * 干掉85 86 等国家区号
 */
public class PhoneNumberUtils2 {
    private static String TAG = PhoneNumberUtils2.class.getSimpleName();

    /**
     * Each AC_ constant is a calling code stored as a plain int without the plus sign. The
     * constants are read only through AC_LIST, so a new code has no effect until it is also added
     * to that array. Several constants share a value, which only puts the same prefix in the list
     * more than once.
     */
    private final static int AC_Afghanistan = 93;                    //阿富汗
    private final static int AC_Albania = 355;                        //阿尔巴尼亚
    private final static int AC_Algeria = 213;                        //阿尔及利亚
    private final static int AC_American_Samoa = 684;                //美属萨摩亚
    private final static int AC_Andorra = 376;                        //安道尔
    private final static int AC_Angola = 244;                        //安哥拉
    /**
     * Listed in AC_LIST ahead of AC_Canada, so "+12645551234" matches here first and loses all of
     * "+1264", leaving "5551234".
     */
    private final static int AC_Anguilla = 1264;                    //安圭拉
    private final static int AC_Antarctica = 672;                    //南极洲
    /**
     * Also ahead of AC_Canada in AC_LIST, so a "+1268" prefix is stripped whole rather than just
     * "+1".
     */
    private final static int AC_Antigua_and_Barbuda = 1268;        //安提瓜和巴布达
    private final static int AC_Argentina = 54;                    //阿根廷
    private final static int AC_Armenia = 374;                        //亚美尼亚
    private final static int AC_Aruba = 297;                        //阿鲁巴
    private final static int AC_Australia = 61;                    //澳大利亚
    private final static int AC_Austria = 43;                        //奥地利
    private final static int AC_Azerbaijan = 994;                   //阿塞拜疆
    private final static int AC_Bahrain = 973;                        //巴林
    private final static int AC_Bangladesh = 880;                    //孟加拉国
    /**
     * Precedes AC_Canada in AC_LIST as well, so "+1246…" numbers lose four digits, not one.
     */
    private final static int AC_Barbados = 1246;                    //巴巴多斯
    private final static int AC_Belarus = 375;                        //白俄罗斯
    private final static int AC_Belgium = 32;                        //比利时
    private final static int AC_Belize = 501;                        //伯利兹
    private final static int AC_Benin = 229;                        //贝宁
    /**
     * Another four-digit code placed before AC_Canada, so it is matched in full.
     */
    private final static int AC_Bermuda = 1441;                    //百慕大群岛
    private final static int AC_Bhutan = 975;                        //不丹
    private final static int AC_Bolivia = 591;                        //玻利维亚
    private final static int AC_Bosnia_and_Herzegovina = 387;      //波斯尼亚和黑塞哥维那
    private final static int AC_Botswana = 267;                    //博茨瓦纳
    private final static int AC_Brazil = 55;                        //巴西
    /**
     * The last of the five "+1xxx" codes that come before AC_Canada in AC_LIST; every later
     * "+1xxx" entry is shadowed by AC_Canada.
     */
    private final static int AC_British_Virgin_Islands = 1284;        //英属维尔京群岛
    private final static int AC_Brunei_Darussalam = 673;            //文莱达鲁萨兰国
    private final static int AC_Bulgaria = 359;                    //保加利亚
    private final static int AC_Burkina_Faso = 226;                //布基纳法索
    private final static int AC_Burma = 95;                        //缅甸
    private final static int AC_Burundi = 257;                        //布隆迪
    private final static int AC_Cambodia = 855;                   //柬埔寨
    private final static int AC_Cameroon = 237;                    //喀麦隆
    /**
     * This is the first value-1 entry in AC_LIST, so it matches every "+1…" number not already
     * taken by the five earlier four-digit codes. Example: "+14155550100" becomes "4155550100".
     * AC_Northern_Mariana_Islands and AC_United_States carry the same value and are never reached
     * for such a number.
     */
    private final static int AC_Canada = 1;                        //加拿大     the same as United States
    private final static int AC_Cape_Verde = 238;                    //佛得角
    /**
     * Comes after AC_Canada in AC_LIST, and "+1345…" already starts with "+1", so the loop stops
     * at AC_Canada. "+13459491234" comes out as "3459491234", with this code's digits kept.
     */
    private final static int AC_Cayman_Islands = 1345;                //开曼群岛
    private final static int AC_Central_African_Republic = 236;    //中非共和国
    private final static int AC_Chad = 235;                        //乍得
    private final static int AC_Chile = 56;                        //智利
    private final static int AC_China = 86;                        //中国
    /**
     * Same value as AC_Australia, which precedes it in AC_LIST. This entry and
     * AC_Cocos_Keeling_Islands can only match when AC_Australia already did, and the loop has
     * stopped there.
     */
    private final static int AC_Christmas_Island = 61;                //圣诞岛      the same as Australia,New Zealand
    private final static int AC_Cocos_Keeling_Islands = 61;        //科科斯岛     the same as Australia,New Zealand
    private final static int AC_Colombia = 57;                        //哥伦比亚
    private final static int AC_Comoros = 269;                        //科摩罗
    private final static int AC_Congo_Democratic_Republic_of_the = 243;//刚果民主共和国
    private final static int AC_Congo_Republic_of_the = 242;        //刚果共和国
    private final static int AC_Cook_Islands = 682;                //库克群岛
    private final static int AC_Costa_Rica = 506;                    //哥斯达黎加
    private final static int AC_Cote_d_Ivoire = 225;                //科特迪瓦      同Côte d'Ivoire、Ivory Coast
    private final static int AC_Croatia = 385;                    //克罗地亚
    private final static int AC_Cuba = 53;                        //古巴
    private final static int AC_Cyprus = 357;                        //塞浦路斯
    private final static int AC_Czech_Republic = 420;                //捷克共和国
    private final static int AC_Denmark = 45;                        //丹麦
    private final static int AC_Djibouti = 253;                    //吉布提
    /**
     * After AC_Canada, so a "+1767…" number has only "+1" removed.
     */
    private final static int AC_Dominica = 1767;                    //多米尼加
    /**
     * Shares 1809 with AC_Puerto_Rico, and both follow AC_Canada. A "+1809…" number therefore has
     * just "+1" removed, e.g. "+18095551234" → "8095551234".
     */
    private final static int AC_Dominican_Republic = 1809;        //多米尼加共和国  同Puerto Rico加勒比海
    private final static int AC_Ecuador = 593;                    //厄瓜多尔
    private final static int AC_Egypt = 20;                        //埃及
    private final static int AC_El_Salvador = 503;                //萨尔瓦多
    private final static int AC_Equatorial_Guinea = 240;            //赤道几内亚
    private final static int AC_Eritrea = 291;                    //厄立特里亚  同Ethiopia区号077 078 079
    private final static int AC_Estonia = 372;                    //爱沙尼亚
    private final static int AC_Ethiopia = 251;                    //埃塞俄比亚
    private final static int AC_Falkland_Islands = 500;            //福克兰群岛
    private final static int AC_Faroe_Islands = 298;                //法罗群岛
    private final static int AC_Fiji = 679;                        //斐济
    private final static int AC_Finland = 358;                    //芬兰  area code 010 012 014
    private final static int AC_France = 33;                        //法国
    private final static int AC_French_Guiana = 594;                //法属圭亚那
    private final static int AC_French_Polynesia = 689;            //法属波利尼西亚  同New Caledonia
    private final static int AC_Gabon = 241;                        //加蓬
    private final static int AC_Georgia = 995;                    //乔治亚
    private final static int AC_Germany = 49;                        //德国
    private final static int AC_Ghana = 233;                        //加纳
    private final static int AC_Gibraltar = 350;                    //直布罗陀
    private final static int AC_Greece = 30;                        //希腊
    private final static int AC_reenland = 299;                    //格陵兰
    /**
     * Shadowed by the earlier AC_Canada entry like the other "+1xxx" codes after it.
     */
    private final static int AC_Grenada = 1473;                    //格林纳达
    private final static int AC_Guadeloupe = 590;                    //瓜德罗普岛
    /**
     * Also after AC_Canada, so "+1671…" keeps "671" in the result.
     */
    private final static int AC_Guam = 1671;                        //关岛
    private final static int AC_Guatemala = 502;                    //危地马拉
    /**
     * After AC_Canada too, so this value can never end the search.
     */
    private final static int AC_Guernsey = 1481;                    //根西岛
    private final static int AC_Guinea = 224;                        //几内亚
    private final static int AC_Guinea_Bissau = 245;                //几内亚比绍共和国
    private final static int AC_Guyana = 592;                        //圭亚那
    private final static int AC_Haiti = 509;                        //海地
    private final static int AC_Holy_See_Vatican_City = 379;        //梵蒂冈
    private final static int AC_Honduras = 504;                    //洪都拉斯
    private final static int AC_Hong_Kong = 852;                    //香港
    private final static int AC_Hungary = 36;                        //匈牙利
    private final static int AC_Iceland = 354;                    //冰岛
    private final static int AC_India = 91;                        //印度  超过10个号段  61-63，77，79-82 98 99
    private final static int AC_Indonesia = 62;                    //印尼
    private final static int AC_Iran = 98;                        //伊朗 伊斯兰共和国
    private final static int AC_Iraq = 964;                        //伊拉克
    private final static int AC_Ireland = 353;                    //爱尔兰
    private final static int AC_Israel = 972;                        //以色列
    private final static int AC_Italy = 39;                        //意大利
    /**
     * After AC_Canada: "+18765551234" → "8765551234", not "5551234".
     */
    private final static int AC_Jamaica = 1876;                    //牙买加
    private final static int AC_Japan = 81;                        //日本
    private final static int AC_Jordan = 962;                        //约旦
    /**
     * Placed before AC_Russia in AC_LIST, so a "+73…" number is stripped of "+73", while other
     * "+7…" numbers fall through to AC_Russia. "+73272123456" → "272123456".
     */
    private final static int AC_Kazakhstan = 73;                    //哈萨克斯坦
    private final static int AC_Kenya = 254;                        //肯尼亚
    private final static int AC_Kiribati = 686;                    //基里巴斯
    private final static int AC_Korea_North = 850;                //朝鲜
    private final static int AC_Korea_South = 82;                    //韩国
    private final static int AC_Kuwait = 965;                        //科威特
    private final static int AC_Kyrgyzstan = 996;                    //吉尔吉斯斯坦
    private final static int AC_Laos = 856;                        //老挝
    private final static int AC_Latvia = 371;                        //拉脱维亚
    private final static int AC_Lebanon = 961;                    //黎巴嫩
    private final static int AC_Lesotho = 266;                    //莱索托
    private final static int AC_Liberia = 231;                    //利比里亚
    private final static int AC_Libya = 218;                        //利比亚
    private final static int AC_Liechtenstein = 423;                //列支敦士登
    private final static int AC_Lithuania = 370;                    //立陶宛
    private final static int AC_Luxembourg = 352;                    //卢森堡
    private final static int AC_Macao = 853;                        //澳门
    private final static int AC_Macedonia = 389;                    //马其顿  前南斯坦佛马其顿共和国
    private final static int AC_Madagascar = 261;                    //马达加斯加
    private final static int AC_Malawi = 265;                        //马拉维
    private final static int AC_Malaysia = 60;                    //马来西亚
    private final static int AC_Maldives = 960;                    //马尔代夫
    private final static int AC_Mali = 223;                        //马里
    private final static int AC_Malta = 356;                        //马耳他
    private final static int AC_Marshall_Islands = 692;            //马绍尔群岛
    private final static int AC_Martinique = 596;                    //马提尼克岛
    private final static int AC_Mauritania = 222;                    //毛里塔尼亚
    private final static int AC_Mauritius = 230;                    //毛里求斯
    /**
     * Same value as AC_Comoros, which comes earlier in AC_LIST, so this entry can only repeat a
     * check that already ended the loop.
     */
    private final static int AC_Mayotte = 269;                    //马约特岛 同科摩罗
    private final static int AC_Mexico = 52;                        //墨西哥
    private final static int AC_Micronesia = 691;                    //密克罗尼西亚联邦
    private final static int AC_Moldova = 373;                    //摩尔多瓦
    private final static int AC_Monaco = 377;                        //摩纳哥
    private final static int AC_Mongolia = 976;                    //蒙古
    /**
     * Follows AC_Canada, so "+1664…" numbers lose only "+1".
     */
    private final static int AC_Montserrat = 1664;                    //蒙特塞拉特岛
    private final static int AC_Morocco = 212;                    //摩洛哥
    private final static int AC_Mozambique = 258;                    //莫桑比克
    private final static int AC_Namibia = 264;                    //纳米比亚
    private final static int AC_Nauru = 674;                        //瑙鲁
    private final static int AC_Nepal = 977;                        //尼泊尔
    private final static int AC_Netherlands = 31;                    //荷兰  位于比荷卢经济联盟
    private final static int AC_Netherlands_Antilles = 599;        //荷属安的列斯，位于加勒比海
    private final static int AC_New_Caledonia = 687;                //新喀里多尼亚  同French Polynesia
    private final static int AC_New_Zealand = 64;                    //新西兰    the same as Australia
    private final static int AC_Nicaragua = 505;                    //尼加拉瓜
    private final static int AC_Niger = 227;                        //尼日尔
    private final static int AC_Nigeria = 234;                        //尼日利亚
    private final static int AC_Niue = 683;                        //纽埃
    /**
     * AC_Antarctica (672) comes earlier in AC_LIST and is a prefix of this value, so "+6723…"
     * matches AC_Antarctica first and only "+672" is removed: "+672312345" → "312345".
     */
    private final static int AC_Norfolk_Island = 6723;            //诺福克岛  中国Norfolk Island
    /**
     * Repeats value 1 after AC_Canada, so whenever a number starts with "+1" the loop has stopped
     * before reaching this entry.
     */
    private final static int AC_Northern_Mariana_Islands = 1;     //北美洲马里亚纳群岛 the same as United States
    private final static int AC_Norway = 47;                        //挪威  位于斯堪的纳维亚半岛;     the same as Svalbard
    private final static int AC_Oman = 968;                        //阿曼
    private final static int AC_Pakistan = 92;                    //巴基斯坦   伊斯兰多国名 不列入南亚
    private final static int AC_Palau = 680;                        //帕劳  位于太平洋
    private final static int AC_Panama = 507;                        //巴拿马  位于巴拿马地峡  中美洲国家
    private final static int AC_Papua_New_Guinea = 675;            //巴布亚新几内亚
    private final static int AC_Paraguay = 595;                    //巴拉圭
    private final static int AC_Peru = 51;                        //秘鲁
    private final static int AC_Philippines = 63;                    //菲律宾
    private final static int AC_Poland = 48;                        //波兰
    private final static int AC_Portugal = 351;                    //葡萄牙
    /**
     * Same value as AC_Dominican_Republic and likewise after AC_Canada, so it never ends the loop.
     */
    private final static int AC_Puerto_Rico = 1809;               //波多黎各  中美洲  同Dominican Republic 加勒比海
    private final static int AC_Qatar = 974;                        //卡塔尔
    private final static int AC_Reunion = 262;                    //留尼汪岛  同马达加斯加，在非洲东岸
    private final static int AC_Romania = 40;                     //罗马尼亚
    /**
     * Takes any "+7…" number that AC_Kazakhstan did not, removing two characters: "+74951234567" →
     * "4951234567".
     */
    private final static int AC_Russia = 7;                         //俄罗斯
    private final static int AC_Rwanda = 250;                        //卢旺达
    private final static int AC_Saint_Helena = 290;                //圣赫勒拿
    /**
     * This and the two Saint entries below start with 1 and sit after AC_Canada. Any number
     * beginning with their prefix already matched "+1", so they can never end the loop.
     */
    private final static int AC_Saint_Kitts_and_Nevis = 1869;        //圣基茨和尼维斯
    private final static int AC_Saint_Lucia = 1758;                //圣卢西亚岛
    private final static int AC_Saint_Pierre_and_Miquelon = 508;    //圣皮埃尔和密克隆岛
    private final static int AC_Saint_Vincent_and_the_Grenadines = 1784;    //圣文森特和格拉纳丁斯岛
    private final static int AC_Samoa = 685;                        //独立国萨摩亚
    private final static int AC_San_Marino = 378;                    //圣马利诺
    private final static int AC_Sao_Tome_and_Principe = 239;        //圣多美和普林西比
    private final static int AC_Saudi_Arabia = 966;                //沙特阿拉伯
    private final static int AC_Senegal = 221;                    //塞内加尔
    private final static int AC_Serbia_and_Montenegro = 381;        //塞尔维亚和黑山共和国
    private final static int AC_Seychelles = 248;                    //塞舌尔
    private final static int AC_Sierra_Leone = 232;                //塞拉利昂
    private final static int AC_Singapore = 65;                    //新加坡
    private final static int AC_Slovakia = 421;                    //斯洛伐克
    private final static int AC_Slovenia = 386;                    //斯洛文尼亚
    private final static int AC_Solomon_Islands = 677;            //所罗门群岛
    private final static int AC_Somalia = 252;                    //索马里
    private final static int AC_South_Africa = 27;                //南非

    private final static int AC_Spain = 34;                       //西班牙 在欧洲西南  本土外领土有：休达(非洲)、梅利利亚(非洲)、南奥克尼群岛(南极洲)、南乔治亚岛(南极洲)、南桑威奇群岛(南极洲)、Bouvet岛(非洲)、帕雷海里海岛(非洲)、胡安岛(非洲)、油罗岛(非洲)
    private final static int AC_Sri_Lanka = 94;                   //斯里兰卡
    private final static int AC_Sudan = 249;                      //苏丹
    private final static int AC_Suriname = 597;                   //苏里南
    /**
     * Duplicates AC_Norway's value, which is listed earlier, so the loop never reaches this entry
     * with a match.
     */
    private final static int AC_Svalbard = 47;                    //斯瓦尔巴群岛 同Norway 特殊环境法  并且这里是北极种子库
    private final static int AC_Swaziland = 268;                  //斯威士兰  同 Lesotho南非
    private final static int AC_Sweden = 46;                      //瑞典  在斯堪的纳维亚半岛 又称 瑞典王国
    private final static int AC_Switzerland = 41;                 //瑞士
    private final static int AC_Syria = 963;                      //叙利亚  位于中东
    private final static int AC_Taiwan = 886;                     //台湾
    private final static int AC_Tajikistan = 992;                 //塔吉克斯坦
    private final static int AC_Tanzania = 255;                   //坦桑尼亚
    private final static int AC_Thailand = 66;                    //泰国
    /**
     * A "+1242…" number is cut at "+1" by AC_Canada before this entry is tried.
     */
    private final static int AC_The_Bahamas = 1242;               //巴哈马
    private final static int AC_The_Gambia = 220;                 //冈比亚
    private final static int AC_Togo = 228;                       //多哥 区号同 加纳
    private final static int AC_Tokelau = 690;                    //托克劳  和 新西兰 有特殊关系
    private final static int AC_Tonga = 676;                      //汤加
    /**
     * Also shadowed by AC_Canada: "+1868…" keeps "868".
     */
    private final static int AC_Trinidad_and_Tobago = 1868;       //千里达和多巴哥
    private final static int AC_Tunisia = 216;                    //突尼斯
    private final static int AC_Turkey = 90;                      //土耳其  位于欧亚之间
    private final static int AC_Turkmenistan = 993;               //土库曼斯坦
    /**
     * After AC_Canada, so its four digits are never stripped together.
     */
    private final static int AC_Turks_and_Caicos_Islands = 1649;  //特克斯和凯科斯群岛
    private final static int AC_Tuvalu = 688;                     //图瓦卢
    private final static int AC_Uganda = 256;                     //乌干达
    private final static int AC_Ukraine = 380;                    //乌克兰
    private final static int AC_United_Arab_Emirates = 971;       //阿拉伯联合酋长国
    private final static int AC_United_Kingdom = 44;              //英国
    /**
     * Value 1 again. AC_Canada, earlier in AC_LIST, ends the loop first for every "+1" number, so
     * this entry changes no result.
     */
    private final static int AC_United_States = 1;                //美国
    private final static int AC_Uruguay = 598;                    //乌拉圭
    private final static int AC_Uzbekistan = 998;                 //乌兹别克斯坦
    private final static int AC_Vanuatu = 678;                    //瓦努阿图
    private final static int AC_Venezuela = 58;                   //委内瑞拉
    private final static int AC_Vietnam = 84;                     //越南
    /**
     * Shadowed by AC_Canada like the other "+1xxx" codes.
     */
    private final static int AC_Virgin_Islands = 1340;            //维尔京群岛
    private final static int AC_Wallis_and_Futuna = 681;          //瓦利斯和富图纳群岛属于法国  同新西兰 newzealand
    private final static int AC_Yemen = 967;                      //也门  位于阿拉伯半岛 巴布曼德沿峡
    private final static int AC_Zambia = 260;                     //赞比亚
    private final static int AC_Zimbabwe = 263;                   //津巴布韦


    /**
     * Search order for filterAC: entries are tried from index 0 and the first prefix match wins.
     * Where one code's digits begin another's (1 and 1345, 7 and 73, 672 and 6723), the entry
     * listed earlier is used whatever its length. The order is alphabetical by country name, not
     * by value, so the position of a new entry decides which numbers it can catch.
     */
    private static int[] AC_LIST =
            {
                    AC_Afghanistan,
                    AC_Albania,
                    AC_Algeria,
                    AC_American_Samoa,
                    AC_Andorra,
                    AC_Angola,
                    AC_Anguilla,
                    AC_Antarctica,
                    AC_Antigua_and_Barbuda,
                    AC_Argentina,
                    AC_Armenia,
                    AC_Aruba,
                    AC_Australia,
                    AC_Austria,
                    AC_Azerbaijan,
                    AC_Bahrain,
                    AC_Bangladesh,
                    AC_Barbados,
                    AC_Belarus,
                    AC_Belgium,
                    AC_Belize,
                    AC_Benin,
                    AC_Bermuda,
                    AC_Bhutan,
                    AC_Bolivia,
                    AC_Bosnia_and_Herzegovina,
                    AC_Botswana,
                    AC_Brazil,
                    AC_British_Virgin_Islands,
                    AC_Brunei_Darussalam,
                    AC_Bulgaria,
                    AC_Burkina_Faso,
                    AC_Burma,
                    AC_Burundi,
                    AC_Cambodia,
                    AC_Cameroon,
                    AC_Canada,
                    AC_Cape_Verde,
                    AC_Cayman_Islands,
                    AC_Central_African_Republic,
                    AC_Chad,
                    AC_Chile,
                    AC_China,
                    AC_Christmas_Island,
                    AC_Cocos_Keeling_Islands,
                    AC_Colombia,
                    AC_Comoros,
                    AC_Congo_Democratic_Republic_of_the,
                    AC_Congo_Republic_of_the,
                    AC_Cook_Islands,
                    AC_Costa_Rica,
                    AC_Cote_d_Ivoire,
                    AC_Croatia,
                    AC_Cuba,
                    AC_Cyprus,
                    AC_Czech_Republic,
                    AC_Denmark,
                    AC_Djibouti,
                    AC_Dominica,
                    AC_Dominican_Republic,
                    AC_Ecuador,
                    AC_Egypt,
                    AC_El_Salvador,
                    AC_Equatorial_Guinea,
                    AC_Eritrea,
                    AC_Estonia,
                    AC_Ethiopia,
                    AC_Falkland_Islands,
                    AC_Faroe_Islands,
                    AC_Fiji,
                    AC_Finland,
                    AC_France,
                    AC_French_Guiana,
                    AC_French_Polynesia,
                    AC_Gabon,
                    AC_Georgia,
                    AC_Germany,
                    AC_Ghana,
                    AC_Gibraltar,
                    AC_Greece,
                    AC_reenland,
                    AC_Grenada,
                    AC_Guadeloupe,
                    AC_Guam,
                    AC_Guatemala,
                    AC_Guernsey,
                    AC_Guinea,
                    AC_Guinea_Bissau,
                    AC_Guyana,
                    AC_Haiti,
                    AC_Holy_See_Vatican_City,
                    AC_Honduras,
                    AC_Hong_Kong,
                    AC_Hungary,
                    AC_Iceland,
                    AC_India,
                    AC_Indonesia,
                    AC_Iran,
                    AC_Iraq,
                    AC_Ireland,
                    AC_Israel,
                    AC_Italy,
                    AC_Jamaica,
                    AC_Japan,
                    AC_Jordan,
                    AC_Kazakhstan,
                    AC_Kenya,
                    AC_Kiribati,
                    AC_Korea_North,
                    AC_Korea_South,
                    AC_Kuwait,
                    AC_Kyrgyzstan,
                    AC_Laos,
                    AC_Latvia,
                    AC_Lebanon,
                    AC_Lesotho,
                    AC_Liberia,
                    AC_Libya,
                    AC_Liechtenstein,
                    AC_Lithuania,
                    AC_Luxembourg,
                    AC_Macao,
                    AC_Macedonia,
                    AC_Madagascar,
                    AC_Malawi,
                    AC_Malaysia,
                    AC_Maldives,
                    AC_Mali,
                    AC_Malta,
                    AC_Marshall_Islands,
                    AC_Martinique,
                    AC_Mauritania,
                    AC_Mauritius,
                    AC_Mayotte,
                    AC_Mexico,
                    AC_Micronesia,
                    AC_Moldova,
                    AC_Monaco,
                    AC_Mongolia,
                    AC_Montserrat,
                    AC_Morocco,
                    AC_Mozambique,
                    AC_Namibia,
                    AC_Nauru,
                    AC_Nepal,
                    AC_Netherlands,
                    AC_Netherlands_Antilles,
                    AC_New_Caledonia,
                    AC_New_Zealand,
                    AC_Nicaragua,
                    AC_Niger,
                    AC_Nigeria,
                    AC_Niue,
                    AC_Norfolk_Island,
                    AC_Northern_Mariana_Islands,
                    AC_Norway,
                    AC_Oman,
                    AC_Pakistan,
                    AC_Palau,
                    AC_Panama,
                    AC_Papua_New_Guinea,
                    AC_Paraguay,
                    AC_Peru,
                    AC_Philippines,
                    AC_Poland,
                    AC_Portugal,
                    AC_Puerto_Rico,
                    AC_Qatar,
                    AC_Reunion,
                    AC_Romania,
                    AC_Russia,
                    AC_Rwanda,
                    AC_Saint_Helena,
                    AC_Saint_Kitts_and_Nevis,
                    AC_Saint_Lucia,
                    AC_Saint_Pierre_and_Miquelon,
                    AC_Saint_Vincent_and_the_Grenadines,
                    AC_Samoa,
                    AC_San_Marino,
                    AC_Sao_Tome_and_Principe,
                    AC_Saudi_Arabia,
                    AC_Senegal,
                    AC_Serbia_and_Montenegro,
                    AC_Seychelles,
                    AC_Sierra_Leone,
                    AC_Singapore,
                    AC_Slovakia,
                    AC_Slovenia,
                    AC_Solomon_Islands,
                    AC_Somalia,
                    AC_South_Africa,
                    AC_Spain,
                    AC_Sri_Lanka,
                    AC_Sudan,
                    AC_Suriname,
                    AC_Svalbard,
                    AC_Swaziland,
                    AC_Sweden,
                    AC_Switzerland,
                    AC_Syria,
                    AC_Taiwan,
                    AC_Tajikistan,
                    AC_Tanzania,
                    AC_Thailand,
                    AC_The_Bahamas,
                    AC_The_Gambia,
                    AC_Togo,
                    AC_Tokelau,
                    AC_Tonga,
                    AC_Trinidad_and_Tobago,
                    AC_Tunisia,
                    AC_Turkey,
                    AC_Turkmenistan,
                    AC_Turks_and_Caicos_Islands,
                    AC_Tuvalu,
                    AC_Uganda,
                    AC_Ukraine,
                    AC_United_Arab_Emirates,
                    AC_United_Kingdom,
                    AC_United_States,
                    AC_Uruguay,
                    AC_Uzbekistan,
                    AC_Vanuatu,
                    AC_Venezuela,
                    AC_Vietnam,
                    AC_Virgin_Islands,
                    AC_Wallis_and_Futuna,
                    AC_Yemen,
                    AC_Zambia,
                    AC_Zimbabwe
            };
    /**
     * Removes one leading "+code" from number, using the first AC_LIST entry whose "+"-prefixed
     * text starts the string. It returns the input itself when the input is null or empty, has no
     * plus, or matches no code. Example: "+8613800138000" finds no earlier match, hits AC_China
     * and becomes "13800138000".
     */
    private static String filterAC(String number) {
        // Defaults to the unchanged input, so every path that finds no match returns what was
        // passed in, null included.
        String filterNumber = number;
        // isEmpty covers both null and "". The contains check only skips the loop for numbers with
        // no plus at all. The startsWith test below still needs the plus to be the first
        // character, so a number with a plus only in the middle comes back unchanged.
        if (!TextUtils.isEmpty(number) && number.contains("+")) {
            // Linear scan in AC_LIST order; at most one code is removed because of the break.
            for (int i = 0; i < AC_LIST.length; i++) {
                int code = AC_LIST[i];
                // The prefix is rebuilt as text each pass, e.g. code 86 gives "+86". Matching is
                // by characters only, so "+860" still matches 86 and becomes "0".
                if (number.startsWith("+" + code)) {
                    // String.replace removes every occurrence of the prefix text, not only the
                    // leading one, so "+86123+86" becomes "123". A number that is exactly "+86"
                    // becomes the empty string.
                    filterNumber = number.replace("+" + code, "");
                    // Without the break, a later entry that also prefixes the original number
                    // would overwrite the result computed from the earlier one. For "+1345…",
                    // AC_Cayman_Islands would overwrite what AC_Canada produced.
                    break;
                }
            }
        }
        return filterNumber;
    }

    /**
     * Public entry point: strips separators, then one leading calling code. Example: "+1 (415)
     * 555-0100" → "+14155550100" → "4155550100".
     */
    public static String formatNumber(String number) {
        // Runs first so that spaces or dashes right after the plus cannot defeat the startsWith
        // test in filterAC. "+ 86 138…" only starts with "+86" once the space is gone.
        number = PhoneNumberUtils.stripSeparators(number);
        // Filtering before stripping would leave separators in the result and miss codes split by
        // them.
        number = filterAC(number);
        return number;
    }

}
