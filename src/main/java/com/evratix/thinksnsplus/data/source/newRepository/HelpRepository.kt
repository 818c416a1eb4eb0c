/*
 * Wraps help, FAQ, feedback and report calls in suspend functions that forward to one HelpClient
 * per repository instance, which is built on first use. The question list and search calls attach
 * the language read from MultiLanguageService1 at the moment of the call. The submit methods first
 * pack their arguments into a bean. Results are returned just as the client gives them.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import com.renvenix.data.beans.BaseResult
import com.evratix.common.bean.FcaBean
import com.evratix.common.bean.SubscribeInfoBean
import com.evratix.common.utils.multilanguage.MultiLanguageService1
import com.evratix.thinksnsplus.data.beans.FeedbackHistoryBean
import com.evratix.thinksnsplus.data.beans.ReportBean
import com.evratix.thinksnsplus.data.beans.VideoInfo
import com.evratix.thinksnsplus.data.beans.question.QuestionBean
import com.evratix.thinksnsplus.data.beans.question.QuestionDetail
import com.evratix.thinksnsplus.data.beans.question.QuestionExpandBean
import com.evratix.thinksnsplus.data.source.newRemote.HelpClient

class HelpRepository : BaseRepository() {

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls still build only one
     * HelpClient.
     */
    private val helpClientLazy = lazy {
        HelpClient()
    }
    suspend fun fetchCommonQuestions(): BaseResult<List<QuestionBean>>{
        return getHelpClient().getCommonList(MultiLanguageService1.currentLanguage)
    }

    suspend fun fetchQuestionDetail(id:Int,from:String):BaseResult<QuestionDetail>{
        return getHelpClient().getFaqDetail(id, from)
    }
/**
 * 获取fca
 */
suspend fun fetchFcaTime(sn: String): FcaBean {
    return getHelpClient().getFcaTime(sn)
}

    /**
     * 反馈记录
     */
suspend fun fetchFeedbackHistories():BaseResult<List<FeedbackHistoryBean>>{
    return getHelpClient().feedbackHistories()
}

suspend fun fetchMoreCommonQuestions(
    page: Int,
    size: Int = 10
): BaseResult<List<QuestionExpandBean>> {
    // The language goes first, then size before page, which reverses this method's own parameter
    // order; with the default size, page 2 sends 10 and then 2.
    return getHelpClient().getMoreCommonList(
        MultiLanguageService1.currentLanguage,
        size, page
    )
}

suspend fun fetchSubscribeInfo(sn:String):BaseResult<SubscribeInfoBean>{
        return getHelpClient().getSubscribeInfo(sn)
}

suspend fun fetchVideoInfo(AppId:Int):BaseResult<VideoInfo>{
        return getHelpClient().getVideoInfo(AppId)
}


suspend fun submitFaqLikeAction(type:Int,faqId:Int,from:String): BaseResult<Any>{
        return getHelpClient().faqLikeAction(type, faqId, from)
}

suspend fun searchQuestions(
    searchText: String, page: Int, size: Int = 10
): BaseResult<List<QuestionBean>> {
    // The search text sits between the language and the paging values, again with size ahead of
    // page.
    return getHelpClient().searchFaqList(
        MultiLanguageService1.currentLanguage,
        searchText, size, page
    )
}


suspend fun submitFeedback2(
    feedbackType: Int, description: String,
    photos: List<String>? = null, contact: String? = null,

    ): BaseResult<Any> {
    // The bean's second field is always null and its last is always 0L; photos and contact stay
    // null unless the caller supplies them.
    val bean = FeedbackHistoryBean(
        contact,
        null,
        description,
        photos,
        feedbackType,
        0L
    )
    return getHelpClient().submitFeedback(bean)
}

suspend fun submitReport2(
    type: Int, data_id: Int, reason: String,
    desc: String, imgs: List<String>
): BaseResult<Any> {
// Arguments are passed by position, so reordering ReportBean's constructor parameters would
// silently swap same-typed values such as reason and desc.
val bean = ReportBean(type,data_id,reason,desc,imgs)
return getHelpClient().submitReport(bean)
}
    fun getHelpClient():HelpClient{
        return helpClientLazy.value
    }
}
