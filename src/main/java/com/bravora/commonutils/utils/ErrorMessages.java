/*
 * Turns an integer error code into a description string for display. The public entry point splits
 * codes at 1000. Codes below 1000 go to a private switch of server codes, which covers values from
 * 300 to 704. Codes of 1000 or more are matched against a table in the 3000 range. Most entries
 * are fixed English literals, and the rest are read from Android string resources through the
 * supplied Context. Any code that neither table matches gets a shared default resource string. No
 * fields exist, so each call depends only on its arguments and the resources they reach.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.ResourceIds;

/**
 * Holds only static methods and no instance state, so callers use it without creating an instance.
 */
public class ErrorMessages {

    /**
     * Picks the table by comparing the code with 1000 and returns exactly one string for any int.
     * For example, 3105 is not below 1000, so the switch below returns its literal. 622 is below
     * 1000, so it is delegated and comes back as a resource string. 1500 matches no case and gets
     * the default resource. The Context is dereferenced only on branches that call getResources(),
     * so those branches, including both defaults, need a non-null Context.
     */
    public static String getErrorMessage(Context context, int error) {
        // Assigned exactly once on every path through either switch, so the compiler's
        // definite-assignment check catches a new case that forgets to set it.
        String description;
        // The test is a plain less-than with no lower bound, so zero and negative codes also take
        // this branch. No server case matches them, so they resolve to the server table's default
        // text.
        if (error < 1000) {
            description = getServerErrorMessage(context, error);
        } else {
            // Cases are grouped by hundreds but not kept in numeric order; for example, 3302 to
            // 3311 sit after the 38xx block. A Java switch matches by value, not by position, so a
            // new case can go anywhere. A label that repeats an existing value will not compile,
            // so check the whole switch before adding one.
            switch (error) {
                // The 3001 to 3010 block describes general request problems such as bad
                // parameters, tokens, methods and nonces. Only 3007 is read from resources; the
                // others are fixed English text.
                case 3001:
                    description = "Invalid parameters";
                    break;
                case 3002:
                    description = "Invalid token";
                    break;
                // 3003 has no statement of its own and falls through to 3004's assignment, so both
                // codes return the same text; adding a break under 3003 would leave it unassigned
                // and fail compilation.
                case 3003:
                case 3004:
                    description = "Internal fault";
                    break;
                case 3005:
                    description = "Invalid method";
                    break;
                case 3006:
                    description = "Invalid verify";
                    break;
                case 3007:
                    // Resources.getString resolves the id against the current configuration, so
                    // this text follows the device locale, unlike the literals around it. An id
                    // with no matching resource makes getString throw Resources.NotFoundException
                    // rather than return null.
                    description = context.getResources().getString(ResourceIds.error3007Text);
                    break;
                case 3008:
                    description = "Invalid nonce";
                    break;
                case 3009:
                    description = "Miss parameters";
                    break;
                case 3010:
                    description = "parameters is empty";
                    break;

                // The 3101 to 3110 block covers login and authorization-code steps. Of these, only
                // 3104 is localized through a resource id.
                case 3101:
                    description = "User or password not match";
                    break;
                case 3102:
                    description = "User not login";
                    break;
                case 3103:
                    description = "Authorize code not generated";
                    break;
                case 3104:
                    // Resolved through ResourceIds like 3007, so the wording is set by whatever
                    // string that id names, not in this class.
                    description = context.getResources().getString(ResourceIds.error3104Text);
                    break;
                case 3105:
                    description = "Expired Authoirze code";
                    break;
                case 3106:
                    description = "Access token not generate";
                    break;
                case 3107:
                    description = "Get third user id failed";
                    break;
                case 3108:
                    description = "Invalid redirect uri";
                    break;
                case 3109:
                    description = "Obtain unionid fail";
                    break;
                case 3110:
                    description = "Obtain developer info fail";
                    break;

                // The 32xx block covers account activation, mail and mobile binding. Several of
                // its resource lookups reuse ids named after other codes, so editing one of those
                // strings changes the text shown for every code that shares it.
                case 3201:
                    description = context.getResources().getString(ResourceIds.error3201Text);
                    break;
                case 3202:
                    description = context.getResources().getString(ResourceIds.error3202Text);
                    break;
                case 3203:
                    description = "Active code out of date";
                    break;
                case 3204:
                    description = context.getResources().getString(ResourceIds.error3204Text);
                    break;
                case 3205:
                    description = "Mail address not matching";
                    break;
                case 3206:
                    description = context.getResources().getString(ResourceIds.error3206Text);
                    break;
                case 3207:
                    description = context.getResources().getString(ResourceIds.error3207Text);
                    break;
                // 3208 falls through to 3209, and both read error3204Text. Together with 3204
                // itself, three codes show the same string.
                case 3208:
                case 3209:
                    description = context.getResources().getString(ResourceIds.error3204Text);
                    break;
                case 3210:
                    // Reads the id used by 3007, so codes 3007 and 3210 always display identical
                    // text.
                    description = context.getResources().getString(ResourceIds.error3007Text);
                    break;
                case 3211:
                    description = "clouddisk already bind";
                    break;
                case 3212:
                    description = "no clouddisk bind";
                    break;
                case 3213:
                    description = "bundle is not exist";
                    break;
                case 3214:
                    description = "Mobile phone format is not correct";
                    break;
                case 3215:
                    description = "Mobile phone number has been binding";
                    break;
                case 3216:
                    // Shares error3206Text with 3206 and with server code 624 in the other table,
                    // so one string edit affects all three codes.
                    description = context.getResources().getString(ResourceIds.error3206Text);
                    break;
                case 3217:
                    description = "Verification code error";
                    break;
                case 3218:
                    description = "Mobile phone is not registered";
                    break;
                case 3219:
                    description = "Mobile device idie not exists";
                    break;
                case 3220:
                    description = "remove permission not enough";
                    break;
                case 3221:
                    description = "please Remove binding mobile phone";
                    break;
                case 3222:
                    description = "Message number is not greater than 5 times";
                    break;
                case 3223:
                    description = context.getResources().getString(ResourceIds.error3223Text);
                    break;
                case 3224:
                    description = "please Remove binding email";
                    break;
                case 3225:
                    description = context.getResources().getString(ResourceIds.error3225Text);
                    break;
                case 3226:
                    description = "unusual login";
                    break;
                case 3227:
                    description = "The user has been activated";
                    break;
                case 3228:
                    description = "The user is not activated";
                    break;
                case 3229:
                    description = context.getResources().getString(ResourceIds.error3229Text);
                    break;
                case 3230:
                    description = "Mobile number exists";
                    break;
                case 3231:
                    description = context.getResources().getString(ResourceIds.error3231Text);
                    break;
                // 3840 lies outside the 32xx range but falls through to 3232's lookup, so both
                // return error3232Text.
                case 3232:
                case 3840:
                    description = context.getResources().getString(ResourceIds.error3232Text);
                    break;
                case 3233:
                    description = context.getResources().getString(ResourceIds.error3233Text);
                    break;
                case 3234:
                    description = "this email has been bound or register by someone";
                    break;
                case 3238:
                    description = context.getResources().getString(ResourceIds.error3238Text);
                    break;
                // The id comes from R rather than ResourceIds, and it is the same id that server
                // code 622 uses, so 3241 and 622 resolve to the same localized text.
                case 3241:
                    description = context.getResources().getString(R.string.error622Text);
                    break;
                // A lone 34xx value placed among the 32xx cases. Its position has no effect on
                // matching; it simply returns this literal.
                case 3409:
                    description = "alarmswitch off";
                    break;
                // 3660 to 3664 cover binding and unbinding an external account and missing app
                // credentials. All of them are fixed English text.
                case 3660:
                    description = "Unable to tie up";
                    break;
                case 3661:
                    description = "Untie failure";
                    break;
                case 3662:
                    description = "This WeChat has been occupied";
                    break;
                case 3663:
                    description = "app or appsecret is null";
                    break;
                case 3664:
                    description = "unionid is null";
                    break;


                // The 37xx block covers shared cloud storage, payment, orders, goods and redeem
                // codes. Resource lookups appear only for 3716, 3721 and 3722.
                case 3701:
                    description = "share time is out date";
                    break;

                case 3702:
                    description = "deviceCloud is not binding";
                    break;
                case 3703:
                    description = "deviceCloud can’t share";
                    break;
                case 3704:
                    description = "shareCode is matching";
                    break;
                case 3705:
                    description = "sign is matching";
                    break;
                case 3706:
                    description = "shareCloud is not exists";
                    break;
                // 3707 falls through to 3708, and both return an empty string, not the default
                // text. A caller that shows the result directly therefore displays nothing for
                // these two codes.
                case 3707:
                case 3708:
                    description = "";
                    break;
                case 3709:
                    description ="alipay is empty";
                    break;
                case 3710:
                    description ="order_num is matching";
                    break;
                case 3711:
                    description ="alipay pay failed";
                    break;
                case 3712:
                    description ="alipay sign error";
                    break;
                case 3713:
                    description ="json format error";
                    break;
                case 3714:
                    description ="deviceCloud is binding";
                    break;
                case 3715:
                    description ="Pay does not support";
                    break;
                case 3716:
                    // One of the few localized entries in the 37xx block. The text comes from the
                    // error3716Text resource.
                    description =context.getResources().getString(ResourceIds.error3716Text);
                    break;
                case 3717:
                    description ="alipay result format error";
                    break;
                case 3718:
                    description ="share the url has expired";
                    break;
                case 3719:
                    description ="goods language is not exists";
                    break;
                case 3720:
                    description ="goods_id is not exists";
                    break;
                case 3721:
                    // 3721 and 3722 each have their own resource id, so they can be reworded or
                    // translated separately from the rest of this block.
                    description = context.getResources().getString(ResourceIds.error3721Text);
                    break;
                case 3722:
                    description = context.getResources().getString(ResourceIds.error3722Text);
                    break;
                case 3723:
                    description = "redeem code is not exists";
                    break;
                case 3724:
                    description = "redeem code has expire";
                    break;
                case 3725:
                    description = "redeem code type is mismatching";
                    break;
                case 3726:
                    description = "cloud type is mismatching";
                    break;

                // 3801 to 3804 cover signature, public key and device ownership-mark errors. 3803
                // has the same wording as server code 603, but the two are separate literals.
                case 3801:
                    description = "Invalid sign";
                    break;
                case 3802:
                    description = "Miss PublicKey";
                    break;
                case 3803:
                    description = "Device already be monopolized";
                    break;
                case 3804:
                    description = "Device has a mark";
                    break;

                // The 33xx block covers duplicate or missing device, channel, camera and group
                // identifiers. 3301 has no case, so it falls to the default resource.
                case 3302:
                    description = "Device already exists";
                    break;
                case 3303:
                    description = "Esee ID not exists";
                    break;
                case 3304:
                    description = "Esee ID already exists";
                    break;
                case 3305:
                    description = "Channel ID not exists";
                    break;
                case 3306:
                    description = "Channel ID already exists";
                    break;
                case 3307:
                    description = "Cam ID not exists";
                    break;
                case 3308:
                    description = "Cam ID already exists";
                    break;
                case 3309:
                    description = "Group not exists";
                    break;
                case 3310:
                    description = "Group already exists";
                    break;
                case 3311:
                    description = "Exceed cam number in group";
                    break;

                // 3401 to 3407 cover timing, XML, URL and upload problems. 3404 has no label, so
                // it reaches the default resource text, not a literal.
                case 3401:
                    description = "In deadtime";
                    break;
                case 3402:
                    description = "Invalid xml format";
                    break;
                case 3403:
                    description = "URL not exists";
                    break;

                case 3405:
                    description = "Upload failed";
                    break;
                case 3406:
                    description = "Lost images path";
                    break;
                case 3407:
                    description = "Invaild cipher";
                    break;

                // The 35xx block covers shares, comments, replies, praise, reports and
                // device-sharing tokens. 3518 and 3519 have no case and resolve to the default.
                case 3501:
                    description = "Share not exists";
                    break;
                case 3502:
                    description = "Share already exists";
                    break;
                case 3503:
                    description = "Comment not exists";
                    break;
                case 3504:
                    description = "Comment already exists";
                    break;
                case 3505:
                    description = "Reply not exists";
                    break;
                case 3506:
                    description = "Reply already exists";
                    break;
                case 3507:
                    description = "Cannot reply to yourself";
                    break;
                case 3508:
                    description = "Treasure not exists";
                    break;
                case 3509:
                    description = "Treasure already exists";
                    break;
                case 3510:
                    description = "Authorize not exists";
                    break;
                case 3511:
                    description = "Authorize already exists";
                    break;
                case 3512:
                    description = "Can not authorize to yourself";
                    break;
                case 3513:
                    description = "Praise not exists";
                    break;
                case 3514:
                    description = "Praise already exists";
                    break;
                case 3515:
                    description = "Report not exists";
                    break;
                case 3516:
                    description = "Report already exists";
                    break;
                case 3517:
                    description = "collection not exists";
                    break;
                case 3520:
                    description = "Invalid permission";
                    break;
                case 3521:
                    description = "The eseeid not exist";
                    break;
                case 3522:
                    description = "Invalid get share token";
                    break;
                case 3523:
                    description = "The qrcode url is expired";
                    break;
                case 3524:
                    description = "The share already exist";
                    break;
                case 3525:
                    description = "The user already had the device";
                    break;
                case 3526:
                    description = "The share not exist";
                    break;

                // 3601 to 3612 cover service, streaming-server, IP and third-party login binding.
                // All entries are literals, so none is localized.
                case 3601:
                    description = "openid already bind";
                    break;
                case 3602:
                    description = "service already exist";
                    break;
                case 3603:
                    description = "The srs server is not open";
                    break;
                case 3604:
                    description = "shareid eseeid has close";
                    break;
                case 3605:
                    description = "Share the source does not exist";
                    break;
                case 3606:
                    description = "Extract the code error";
                    break;
                case 3607:
                    description = "The SRS server user permissions";
                    break;
                case 3608:
                    description = "Invalid ip format";
                    break;
                case 3609:
                    description = "ip already exist";
                    break;
                case 3610:
                    description = "ip not exist";
                    break;
                case 3611:
                    description = "oauth type not bind ";
                    break;
                case 3612:
                    description = "The oauth user not exists";
                    break;

                // 3650 to 3652 are the last explicit labels before the default.
                case 3650:
                    description = "Already bound";
                    break;
                case 3651:
                    description = "bound fail";
                    break;
                case 3652:
                    description = "Can not help yourself";
                    break;

                // Catches every code of 1000 or more that has no label, such as 1000, 2999, 3011,
                // 3999 or Integer.MAX_VALUE. It uses the same resource id as the server table's
                // default, so unknown codes look the same in both ranges.
                default:
                    description = context.getResources().getString(ResourceIds.defaultErrorText);
                    break;
            }

        }

        // Returns whatever the selected branch assigned. The method never returns null, because
        // each branch stores either a literal or the result of getString.
        return description;
    }

    /**
     * Reached only from getErrorMessage, and only for codes below 1000. Like the public method, it
     * needs a Context only when the matched case reads a resource or the default is taken.
     */
    private static String getServerErrorMessage(Context context, int error) {
        String description;
        switch (error) {
            // 300 to 308 cover goods availability, login state, credentials, privilege, token
            // expiry and mail format.
            case 300:
                description = "The goods have been laid off";
                break;
            case 301:
                description = "goods_id is not exists";
                break;
            case 302:
                description = "please login first";
                break;
            case 303:
                description = "incorrect account or password";
                break;
            case 304:
                description = "you have no privilege";
                break;
            case 305:
                description = "Token is out of date";
                break;
            case 306:
                description = "Invalid mail format";
                break;
            case 307:
                description = "Please try again after delete device";
                break;

            case 308:
                description = "current language is not supported";
                break;

            // 501 to 512 cover parameter validation, signatures and image upload. 520 has no label
            // and goes to the default.
            case 501:
                description = "parameter empty";
                break;

            case 502:
                description = "lack parameter";
                break;
            case 503:
                description = "param illegal";
                break;
            case 504:
                description = "sign error";
                break;
            case 505:
                description = "Image upload error";
                break;
            case 506:
                description = "The picture format is wrong";
                break;
            case 507:
                description = "The location where the picture is saved is not set correctly";
                break;
            case 508:
                description = "param must be 1 or 2";
                break;
            case 509:
                description = "cannot exceed 3 digits";
                break;
            case 510:
                description = "param exceed 3 digits";
                break;
            case 511:
                description = "pass cannot be modified";
                break;
            case 512:
                description = "Do not add data repeatedly";
                break;

            // 513 to 519 cover orders, payment support and device-to-cloud binding. 516 has the
            // same wording as 300 but in lower case, so the two codes can be told apart only by
            // code, not by text.
            case 513:
                description = "order_id is not exists";
                break;
            case 514:
                description = "order has been paid";
                break;
            case 515:
                description = "pay does not support";
                break;
            case 516:
                description = "the goods have been laid off";
                break;
            case 517:
                description = "unable to buy this goods";
                break;
            case 518:
                description = "device or channel not bound";
                break;
            case 519:
                description = "other user who is using cloud of this device";
                break;

            // 521 to 571 describe backend operation failures for devices, apps, cloud services,
            // orders and ads. They are all literals, and 566 and 567 have no case, so they reach
            // the default.
            case 521:
                description = "Device not exists";
                break;

            // 572 to 592 cover help-center content, scheduled jobs, device ownership, push binding
            // and tokens. All are fixed English strings.
            case 522:
                description = "app Bundle error";
                break;

            case 523:
                description = "cloud is binding";
                break;

            case 524:
                description = "cloudoss error";
                break;

            case 525:
                description = "User not exists";
                break;
            case 526:
                description = "read app info fail";
                break;
            case 527:
                description = "not set accessToken or accessToken overduel";
                break;
            case 528:
                description = "Third pay config does not exist";
                break;
            case 529:
                description = "Method does not support";
                break;
            case 530:
                description = "device not use iccid";
                break;
            case 531:
                description = "get card package failed";
                break;
            case 532:
                description = "the iccid lenght is 19 or 20";
                break;
            case 533:
                description = "iccid not bind device";
                break;
            case 534:
                description = "receive cloud failed";
                break;
            case 535:
                description = "pay query result failed";
                break;
            case 536:
                description = "get device trial status failed";
                break;
            // 620 and 621 are the last plain literals before the run of localized codes starting
            // at 622.
            case 537:
                description = "create lkv order failed";
                break;
            case 538:
                description = "cancel lkv order failed";
                break;
            case 539:
                description = "get ossCloud list failed";
                break;
            case 540:
                description = "get lkv goods list failed";
                break;
            case 541:
                description = "get lkv goods detail failed";
                break;
            case 542:
                description = "get lkv free goods list failed";
                break;
            case 543:
                description = "get lkv cloud service list failed";
                break;
            case 544:
                description = "check lkv goods limit failed";
                break;
            case 545:
                description = "bind lkv device failed";
                break;
            case 546:
                description = "untie lkv device failed";
                break;
            case 547:
                description = "open lkv device status failed";
                break;
            case 548:
                description = "cloud sign error";
                break;
            case 549:
                description = "cloud contract order sign error";
                break;
            case 550:
                description = "query contract failed";
                break;
            case 551:
                description = "apply stop contract failed";
                break;
            case 552:
                description = "deduction result query failed";
                break;
            case 553:
                description = "get lkv order list failed";
                break;
            case 554:
                description = "get lkv order detail failed";
                break;
            case 555:
                description = "oss cloud call back failed";
                break;
            case 556:
                description = "lkv cloud call back failed";
                break;
            case 557:
                description = "weChat sign or cancel call back result failed";
                break;
            case 558:
                description = "weChat deduct call back result failed";
                break;
            case 559:
                description = "advertisment push has finished";
                break;
            case 560:
                description = "modify app ad failed";
                break;
            case 561:
                description = "insert app ad failed";
                break;
            case 562:
                description = "Cannot create or modify Juan platform advertisement";
                break;
            case 563:
                description = "In this area, the advertisement of the app version of the mobile phone system already exists";
                break;
            case 564:
                description = "service message add is failed";
                break;
            case 565:
                description = "service message edit is failed";
                break;
            case 568:
                description = "append feedback failed";
                break;
            case 569:
                description = "add user reply failed";
                break;
            case 570:
                description = "Customer evaluation failed";
                break;
            case 571:
                description = "Device has been contracted";
                break;

            case 572:
                description = "delete device history warning message fail";
                break;
            case 573:
                description = "Independent category list fail";
                break;
            case 574:
                description = "Independent document index list fail";
                break;
            case 575:
                description = "Independent document detail fail";
                break;
            case 576:
                description = "Independent document category more fail";
                break;
            case 577:
                description = "Independent common question detail fail";
                break;
            case 578:
                description = "Independent download content list fail";
                break;
            case 579:
                description = "Independent download file fail";
                break;
            case 580:
                description = "Independent company business list fail";
                break;
            case 581:
                description = "Crontab script execution error";
                break;
            case 582:
                description = "Independent category product List fail";
                break;


            case 583:
                description = "Preentrust call back result failed";
                break;
            case 584:
                description = "get local group fail";
                break;
            case 585:
                description = "Independent download content detail fail";
                break;
            case 586:
                description = "Independent area list fail";
                break;
            case 587:
                description = "Independent device owner list fail";
                break;
            case 588:
                description = "get device belong fail";
                break;
            case 589:
                description = "get saas app service fail";
                break;
            case 590:
                description = "Push binding failed";
                break;
            case 591:
                description = "get warning voice list failed";
                break;
            case 592:
                description = "get user jwt failed";
                break;


            case 593:
                //邮件发送失败!
                description = "Send mail failed";
                break;
            case 594:
                //请稍后再试
                description = "Please try again later";
                break;

            case 595:
                description = "get third auth config failed";
                break;
            case 596:
                description = "auth call back handle failed";
                break;
            case 597:
                description = "edit yc user info failed";
                break;
            case 598:
                description = "app count low stocks";
                break;
            case 599:
                description = "This device has already enjoyed the first purchase discount";
                break;
            case 600:
                description = "Invalid goods price";
                break;
            case 601:
                description = "create order failed";
                break;
            case 602:
                description = "Invalid channel amount";
                break;
            case 603:
                description = "Device already be monopolized";
                break;
            case 604:
                description = "Add device failed";
                break;
            case 605:
                description = "Send sms failed";
                break;
            case 606:
                description = "iot Card Pkg call back failed";
                break;
            case 607:
                description = "app does not set payment configuration";
                break;
            case 608:
                description = "get wechat openid failed";
                break;
            case 609:
                description = "delete user failed";
                break;
            case 610:
                description = "get apple pay result fail";
                break;
            case 611:
                description = "contract order failed";
                break;
            case 612:
                description = "failed to set device third iot platform param";
                break;
            case 613:
                description = "goods description not configured";
                break;
            case 614:
                description = "failed to apply order refund";
                break;
            case 615:
                description = "order apply refund info does not exist";
                break;
            case 616:
                description = "failed to cancel order refund apply";
                break;
            case 617:
                description = "failed to get estimated refund amount";
                break;
            case 618:
                description = "operate false";
                break;


            case 619:
                description = "get goods list failed";
                break;

            case 620:
                description = "mobile not limit send sms";
                break;

            case 621:
                description = "captcha error";
                break;

            // 622, 623 and 625 read ids from R, while 624 and 629 read ResourceIds ids named after
            // 3xxx codes. The same table thus draws on two id sources.
            case 622:
                description = context.getResources().getString(R.string.error622Text);
                break;
            case 623:
                description = context.getResources().getString(R.string.error623Text);
                break;
            case 624:
                // Uses the same id as client codes 3206 and 3216, so all three codes share one
                // displayed message.
                description = context.getResources().getString(ResourceIds.error3206Text);
                break;
            case 625:
                description = context.getResources().getString(R.string.error625Text);
                break;
            case 626:
                //手机已经被绑定/注册为账号，无法绑定
                description = "The phone has already been bound or registered as an account, and cannot be bound";
                break;
            case 627:
                //当前账号已经绑定过手机，请先解绑
                description = "The current account is already bound to a mobile phone, please unbind it first";
                break;
            case 628:
                //绑定失败
                description = "bind mobile failed";
                break;
            case 629:
                // Reuses error3229Text, so server code 629 and client code 3229 always show the
                // same localized string.
                description = context.getResources().getString(ResourceIds.error3229Text);
                break;
            case 630:
                // 当前accessToken 无法进行刷新
                description = "unable to refresh access token";
                break;
            // 701 to 704 report backend infrastructure failures (database, environment, cache,
            // HTTP client) as short literals.
            case 701:
                description = "db error";
                break;
            case 702:
                description = "env not set";
                break;
            case 703:
                description = "redis error";
                break;
            case 704:
                description = "curl error";
                break;
            // Catches every code below 1000 without a label. Examples are 0, negative values, 309
            // to 500, 520, 566, 567, 631 to 700 and 705 to 999. These all show the default text.
            default:
                description = context.getResources().getString(ResourceIds.defaultErrorText);
                break;
        }
        // Always non-null for the same reason as in the public method: each case assigns a literal
        // or a getString result.
        return description;
    }

    /**
     * Delegates with unchanged arguments, so it returns exactly what getErrorMessage returns for
     * the same Context and code.
     */
    public static String getMessage(Context context, int error) {
        return getErrorMessage(context, error);
    }
}
