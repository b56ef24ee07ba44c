package network.api

import com.talnorix.flowers.garden.main.network.response.ArticleDetailResponse
import com.talnorix.flowers.garden.main.network.response.FlowerResponse
import com.talnorix.flowers.garden.main.network.response.PlantHelpResponse
import network.response.AccessTokenResponse
import network.response.CommonClassifyResponse
import va.c_2
import va.e_2
import va.f_2
import va.k_2
import va.o_2
import va.t_2

interface PlantApi {
    @f_2("/baidubce/getToken")
    suspend fun getAccessToken(): AccessTokenResponse

    /**
     * Uses an absolute URL on another host, unlike the relative path of getAccessToken, and the
     * request is sent form-encoded. The image goes as a String field, so callers encode it
     * beforehand.
     */
    @o_2("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant")
    @k_2("Content-Type:application/x-www-form-urlencoded")
    @e_2
    suspend fun classifyPlant(
        @t_2("access_token") token: String,
        @c_2("image") image: String,
        @c_2("baike_num") baikeNum: Int
    ): CommonClassifyResponse

    @f_2("https://api.floraguide.example/api/allthings/everyday_flower")
    suspend fun getEverydayFlowers(
        @t_2("startTime") startTime: Long,
        @t_2("endTime") endTime: Long,
        @t_2("timezone") timezone: Int,
        @t_2("type") type: String
    ): FlowerResponse

    @f_2("https://api.floraguide.example/api/allthings/article")
    suspend fun getArticles(): PlantHelpResponse

    @f_2("https://api.floraguide.example/api/allthings/article/detail")
    suspend fun getArticleDetail(@t_2("articleId") articleId: Long): ArticleDetailResponse
}
