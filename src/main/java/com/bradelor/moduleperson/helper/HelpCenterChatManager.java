/*
 * Supplies the help-center chat with a customer service configuration per company and locale
 * country, and decides whether a device may be handed to human service. fetchCustomerServiceConfig
 * applies a stored JSON record through loadLocalChatExt. Then, unless that company was saved this
 * session, it fetches the remote config, converts it to a ChatExtMessage and hands it to
 * saveChatExtMessage, which makes it the default and stores it. Both paths set the device switch
 * through canDeviceTurnService. init installs DAO-backed vote storage on AnswerVoteManager, and
 * requestCustomerService installs a syncer there that runs the same fetch; busy and savedKeys are
 * shared by all calls.
 */
package com.bradelor.moduleperson.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.CustomerServiceConfig;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterCache;
import com.dalvafen.modulelist.cache.helpcenter.dao.ChatExtRecordDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.VoteEntryDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.VoteIdDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.AnswerVoteEntry;
import com.dalvafen.modulelist.cache.helpcenter.entity.RecordEntry;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.kf5.sdk.im.entity.ChatExtMessage;
import com.kf5.sdk.im.entity.Kf5ModuleIMMessageAnswerVoteEntity;
import com.kf5.sdk.system.init.AnswerVoteManager;
import com.bravora.commonutils.utils.Maybe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HelpCenterChatManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares busy and savedKeys.
     */
    private static HelpCenterChatManager instance = new HelpCenterChatManager();

    /**
     * Decodes stored records in loadLocalChatExt and encodes new ones in saveChatExtMessage, so
     * both sides use the same JSON shape of ChatExtMessage.
     */
    private Gson gson;
    // Guards against overlapping config requests
    private boolean busy;
    // Company ids whose config has already been saved in this session
    private List<String> savedKeys;

    private HelpCenterChatManager() {
        busy = false;
        gson = new Gson();
        savedKeys = new ArrayList<>();
    }

    public static HelpCenterChatManager getInstance() {
        return instance;
    }

    /**
     * Returns true when no deviceId is given, or when the device is known locally and not shared.
     * For an unknown or shared device, it returns true only if the company owns at least one
     * device that is known locally and not shared. For example, shared device A with company
     * entries B and C returns true when C is an owned local device.
     */
    public boolean canDeviceTurnService(List<SupportCenterInfo.DataBean.DeviceBelongListBean> belongList,
                                        String companyId,
                                        String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }

        DeviceWrapper current = DeviceManager.getInstance().findDeviceByUid(deviceId);
        if ((null == current || current.isFromShare())) {
            DeviceBelongGrouper grouper = new DeviceBelongGrouper(belongList);
            // companyId must be a decimal number; a non-numeric or null value throws
            // NumberFormatException.
            List<SupportCenterInfo.DataBean.DeviceBelongListBean> belongListByCompany = grouper.getBelongListByCompany(Integer.parseInt(companyId));
            // Each company entry is matched against the local device list by its eseeid, and the
            // first owned match ends the search.
            for (SupportCenterInfo.DataBean.DeviceBelongListBean belong : belongListByCompany) {
                DeviceWrapper companyDevice = DeviceManager.getInstance().findDeviceByUid(belong.getEseeid());
                if (null != companyDevice && !companyDevice.isFromShare()) {
                    return true;
                }
            }

            // Also reached when the company has no entries, since the grouper then returns an
            // empty list.
            return false;
        }

        return true;
    }

    public void requestCustomerService(final Context context,
                                       final String appCode,
                                       final String companyId,
                                       final String deviceId) {
        // Fetches nothing now: AnswerVoteManager later invokes the syncer with its own callback,
        // which then runs the config check with the arguments captured here; each call hands
        // AnswerVoteManager a new syncer.
        AnswerVoteManager.getInstance().setSyncer(callback -> runCustomerServiceCheck(context, appCode, companyId, deviceId, callback));
    }

    /**
     * Adapts AnswerVoteManager's Callback2 to ResultCallback. If a fetch is already running, the
     * callback is never called, since fetchCustomerServiceConfig returns early.
     */
    private void runCustomerServiceCheck(Context context,
                                         String appCode,
                                         String companyId,
                                         String deviceId,
                                         AnswerVoteManager.Callback2<Boolean> callback) {
        fetchCustomerServiceConfig(context, appCode, companyId, deviceId, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * Installs the vote database and the vote-id store on AnswerVoteManager, both backed by DAOs
     * obtained from this context.
     */
    public void init(Context context, String userId) {
        registerImCallbacks(context);
        registerHistoryCallbacks(context);
    }

    /**
     * With a usable stored config, callback receives true at once and the network response only
     * refreshes the stored config. Without one, callback receives true or false from the network
     * response. A null callback is allowed on both paths.
     */
    public void fetchCustomerServiceConfig(final Context context,
                                           final String appCode,
                                           final String companyId,
                                           final String deviceId,
                                           final ResultCallback<Boolean> callback) {
        // A call made while a previous one is still running returns without any callback.
        if (busy) {
            return;
        }

        busy = true;
        // The record key and the request use the locale's country code, for example CN for zh_CN,
        // not its language code.
        final String language = context.getResources().getConfiguration().locale.getCountry();

        // On success, loadLocalChatExt has already made the stored config the default.
        final boolean useCache = loadLocalChatExt(context, companyId, deviceId, language);
        if (useCache && null != callback) {
            // busy is cleared before any network request, so another call may start while this
            // one's refresh is still pending.
            busy = false;
            callback.onResult(true);
        }

        // A company saved this session is not fetched again once its cached config was applied,
        // which already cleared busy. savedKeys grows only through
        // saveChatExtMessage.
        if (useCache && savedKeys.contains(companyId)) {
            return;
        }

        // The handler runs when the request completes, and its response is the only place busy is
        // cleared when there was no usable cache.
        ApiManager.peekInstance().getUserApi()
                .requestTripleItemOpen(appCode, companyId,
                        language, CustomerServiceConfig.class,
                        new ResultHandler<Integer, CustomerServiceConfig>() {

                            @Override
                            public void onResultBack(Integer integer, CustomerServiceConfig customerServiceConfig, IOException e) {
                                // e is not inspected: a failed request with a null config throws
                                // at getData and lands in the catch, as does any missing nested
                                // field in buildAndSave.
                                try {
                                    buildAndSave(customerServiceConfig.getData().getYc(),
                                            companyId, deviceId);

                                    // Reported only when nothing was reported from the cache, so
                                    // callback gets at most one result per call.
                                    if (!useCache) {
                                        Maybe.of(callback).ifPresent(booleanResultCallback -> booleanResultCallback.onResult(true));
                                    }

                                    busy = false;
                                } catch (Exception ex) {
                                    if (!useCache) {
                                        Maybe.of(callback).ifPresent(booleanResultCallback -> booleanResultCallback.onResult(false));
                                    }

                                    busy = false;
                                    ex.printStackTrace();
                                }
                            }

                            // Copies the show texts, input placeholder, turn-to-human keywords and
                            // quick tips into a new ChatExtMessage, then derives its switches from
                            // the on-off and limit sections.
                            private void buildAndSave(CustomerServiceConfig.Data.Yc yc,
                                                      String companyId,
                                                      String deviceId) throws Exception {
                                CustomerServiceConfig.Data.Yc.Show show = yc.getShow();
                                CustomerServiceConfig.Data.Yc.Input input = yc.getInput();
                                CustomerServiceConfig.Data.Yc.OnOff onOff = yc.getOnOff();
                                CustomerServiceConfig.Data.Yc.Limit limit = yc.getLimit();

                                ChatExtMessage chatExt = new ChatExtMessage();
                                chatExt.setCommHelloTips(show.getMenuMsgOpeningHeader());
                                chatExt.setDeviceHelloTips(show.getDeviceMsgOpeningHeader());
                                chatExt.setNoPlanTips(show.getMenuMsgNoAnswerHeader());

                                chatExt.setFirstRecommendTips(
                                        show.getMenuMsgRecommend1Header());
                                chatExt.setSecondRecommendTips(
                                        show.getMenuMsgRecommend2Header());
                                chatExt.setFirstFeedbackTips(
                                        show.getMenuMsgFeedback1Header());
                                chatExt.setSecondFeedbackTips(
                                        show.getMenuMsgFeedback2Header());
                                chatExt.setRobotTips(
                                        show.getMenuMsgOpeningFooter());
                                chatExt.setTurnToServiceSystemTips(show.getMenuMsgFinal());
                                chatExt.setCustomerInputTips(
                                        input.getMenuSendPlaceholder());
                                chatExt.setAnswerHelloTips(show.getMenuMsgAnswerHeader());
                                chatExt.setTurnToServiceKeywordList(
                                        input.getKeyword().getMenuTurnToHuman());

                                // Each quick tip becomes a two-element array of shown text then
                                // sent text, kept in menu order.
                                List<String[]> tips = new ArrayList<>();
                                for (CustomerServiceConfig.Data.Yc.Input.QuickTips.Menu menu : input.getQuickTips().getMenu()) {
                                    tips.add(new String[]{menu.getShow(), menu.getSend()});
                                }
                                chatExt.setQuickTips(tips);

                                ChatExtMessage.SwitchInfo switchInfo = new ChatExtMessage.SwitchInfo();
                                // Recommending again is on only when more than one unresolved
                                // round is allowed: a limit of 2 gives 1, while a limit of 1 or 0
                                // gives 0.
                                switchInfo.setRecommendAgain(limit.getMenuUnresolvedLimit() > 1 ? 1 : 0);
                                switchInfo.setRobotTips(onOff.getMenuMsgAnswerFooterStatus());
                                switchInfo.setTurnToServiceType(onOff.getMenuFinalStatus());
                                switchInfo.setShareDeviceUseService(onOff.getShareDeviceTurnToHumanStatus());
                                // Status 1 sets the current-device flag to true outright.
                                // Otherwise the cached help-center device list decides, and with
                                // no cached data the device is allowed.
                                if (onOff.getShareDeviceTurnToHumanStatus() == 1) {
                                    switchInfo.setCurrentDeviceCanTurnService(true);
                                } else {
                                    Maybe.of(HelpCenterCache.getInstance().getCombinedCache(context)
                                            .getDataBean())
                                            .ifPresentOrElse(dataBean -> switchInfo.setCurrentDeviceCanTurnService(
                                                            canDeviceTurnService(dataBean.getDeviceBelongList(),
                                                                    companyId, deviceId)),
                                                    () -> switchInfo.setCurrentDeviceCanTurnService(true));
                                }

                                chatExt.setSwitchInfo(switchInfo);
                                // Runs in the response handler, so setDef is called with the fresh
                                // config after any cached one set earlier in this call.
                                saveChatExtMessage(context, companyId, language, chatExt);
                            }

                        });

    }

    /**
     * Adapts AnswerVoteManager's vote database to VoteEntryDao, converting between the SDK vote
     * entity and the local AnswerVoteEntry field by field.
     */
    private void registerImCallbacks(Context context) {
        final VoteEntryDao voteEntryDao = VoteEntryDao.getInstance(context);

        AnswerVoteManager.getInstance()
                .setDb(new AnswerVoteManager.AnswerVoteDb() {

                    @Override
                    public void save(Kf5ModuleIMMessageAnswerVoteEntity entry) {
                        voteEntryDao.save(toEntry(entry));
                    }

                    @Override
                    public void updateVote(long userId, long answerId, int voteType) {
                        // Works as an upsert keyed by user and answer: an existing row keeps its
                        // question fields and gets the new vote type, while a missing row is
                        // created with only answer id, user id and vote type.
                        AnswerVoteEntry current = voteEntryDao.query(userId, answerId);
                        if (null == current) {
                            current = new AnswerVoteEntry();
                            current.setAnswerId(answerId);
                            current.setUserId(userId);
                        }

                        current.setVoteType(voteType);
                        voteEntryDao.save(current);
                    }

                    @Override
                    public List<Kf5ModuleIMMessageAnswerVoteEntity> loadVotes(long userId) {
                        List<AnswerVoteEntry> entryList = voteEntryDao.queryByUserId(userId);
                        List<Kf5ModuleIMMessageAnswerVoteEntity> entityList = new ArrayList<>();
                        for (AnswerVoteEntry entry : entryList) {
                            entityList.add(toKf5Entity(entry));
                        }

                        return entityList;
                    }

                    @Nullable
                    private Kf5ModuleIMMessageAnswerVoteEntity toKf5Entity(@Nullable AnswerVoteEntry entry) {
                        if (null == entry) {
                            return null;
                        }

                        Kf5ModuleIMMessageAnswerVoteEntity entity = new Kf5ModuleIMMessageAnswerVoteEntity();
                        entity.set_id(entry.getId());
                        entity.setKf5UserId(entry.getUserId());
                        entity.setAnswerId(entry.getAnswerId());
                        entity.setQuestionId(entry.getQuestionId());
                        entity.setQuestionMessage(entry.getQuestionMessage());
                        entity.setVoteType(entry.getVoteType());

                        return entity;
                    }

                    // Mirrors toKf5Entity, including the _id-to-id copy, so the saved entry
                    // carries the SDK's _id as its id.
                    private AnswerVoteEntry toEntry(Kf5ModuleIMMessageAnswerVoteEntity entity) {
                        AnswerVoteEntry entry = new AnswerVoteEntry();
                        entry.setId(entity.get_id());
                        entry.setUserId(entity.getKf5UserId());
                        entry.setAnswerId(entity.getAnswerId());
                        entry.setQuestionId(entity.getQuestionId());
                        entry.setQuestionMessage(entity.getQuestionMessage());
                        entry.setVoteType(entity.getVoteType());

                        return entry;
                    }

                });
    }

    /**
     * Backs AnswerVoteManager's vote-id store with VoteIdDao, passing user and object ids straight
     * through.
     */
    private void registerHistoryCallbacks(Context context) {
        final VoteIdDao voteIdDao = VoteIdDao.getInstance(context);

        AnswerVoteManager.getInstance().setStore(new AnswerVoteManager.AnswerVoteStore() {
            @Override
            public List<Long> loadIds(long userId) {
                return voteIdDao.queryIds(userId);
            }

            @Override
            public void insert(long userId, long objectId) {
                voteIdDao.insert(userId, objectId);
            }
        });
    }

    /**
     * Returns true only when a non-empty record for this company and country parses and has been
     * set as the default. Any exception, such as malformed JSON or a record without switch info,
     * is printed and yields false, so the network path then reports the result.
     */
    private boolean loadLocalChatExt(Context context,
                                     String companyId,
                                     final String deviceId,
                                     String language) {
        boolean hasLocal = false;
        try {
            RecordEntry record = ChatExtRecordDao.getInstance(context).query(companyId, language);
            if (null != record && !TextUtils.isEmpty(record.getContent())) {
                ChatExtMessage chatExt = gson.fromJson(record.getContent(), ChatExtMessage.class);
                ChatExtMessage.SwitchInfo switchInfo = chatExt.getSwitchInfo();
                // The stored currentDeviceCanTurnService is recomputed here from the current
                // device list and deviceId, using the same rule as buildAndSave.
                if (switchInfo.getShareDeviceUseService() == 1) {
                    switchInfo.setCurrentDeviceCanTurnService(true);
                } else {
                    Maybe.of(HelpCenterCache.getInstance().getCombinedCache(context)
                            .getDataBean())
                            .ifPresentOrElse(dataBean -> switchInfo.setCurrentDeviceCanTurnService(
                                            canDeviceTurnService(dataBean.getDeviceBelongList(),
                                                    companyId, deviceId)),
                                    () -> switchInfo.setCurrentDeviceCanTurnService(true));

                }

                // Reached only after the switch is updated, so the default carries the recomputed
                // device flag.
                ChatExtMessage.setDef(chatExt);
                hasLocal = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasLocal;
    }

    /**
     * Makes chatExt the default, marks the company as saved for this session and stores the
     * message as JSON. companyId goes in the userId field and the country code in title, the same
     * pair loadLocalChatExt passes to query.
     */
    private void saveChatExtMessage(Context context, String companyId, String language,
                                    ChatExtMessage chatExt) {
        ChatExtRecordDao recordDao = ChatExtRecordDao.getInstance(context);

        ChatExtMessage.setDef(chatExt);
        // A company fetched twice is added twice, which does not affect the contains check in
        // fetchCustomerServiceConfig.
        savedKeys.add(companyId);
        String content = gson.toJson(chatExt);
        Log.i("TAG", "saveChatExtMessage: ==========>> " + content);
        RecordEntry record = new RecordEntry();
        record.setUserId(companyId);
        record.setTitle(language);
        record.setContent(content);
        record.setTimestamp(System.currentTimeMillis());

        recordDao.save(record);
    }

    /**
     * Single-method result callback, through which fetchCustomerServiceConfig reports true or
     * false.
     */
    public interface ResultCallback<T> {

        void onResult(T result);

    }

    /**
     * Instances come only from ChatConfigBuilder.build; the constructor takes the builder but
     * keeps none of its values.
     */
    public static class ChatConfigFactory {

        public static ChatConfigBuilder newBuilder(Context context) {
            return new ChatConfigBuilder(context);
        }

        private ChatConfigFactory(ChatConfigBuilder builder) {

        }

    }

    /**
     * Chainable builder obtained through ChatConfigFactory.newBuilder. setDeviceBelongList and
     * setKeywords store their arguments, while the with methods return the builder without storing
     * anything.
     */
    public static class ChatConfigBuilder {

        private List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList;
        private List<String> keywords;

        private ChatConfigBuilder(Context context) {
            new ArrayList<>();
        }

        public ChatConfigBuilder withUserId(final String userId) {
            return this;
        }

        public ChatConfigBuilder withLanguage(final String language) {
            return this;
        }

        public ChatConfigBuilder withShareEnabled(final boolean enabled) {
            return this;
        }

        public ChatConfigBuilder withTurnToHuman(final boolean enabled) {
            return this;
        }

        public ChatConfigBuilder withRecommend(final boolean enabled) {
            return this;
        }

        public ChatConfigBuilder setDeviceBelongList(List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList) {
            this.deviceBelongList = deviceBelongList;
            return this;
        }

        public ChatConfigBuilder setKeywords(List<String> keywords) {
            this.keywords = keywords;
            return this;
        }

        public ChatConfigFactory build() {
            return new ChatConfigFactory(this);
        }

        public ChatConfigBuilder withServiceTag(final String serviceTag) {
            return this;
        }

        public ChatConfigBuilder withAppService(AppServiceInfo.DataBean appService) {
            return this;
        }

    }

}
