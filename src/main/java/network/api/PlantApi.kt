/*
 * Retrofit suspend endpoints for the plant features: fetching an access token, classifying a plant
 * image with that token, and loading daily flowers, an article list and a single article's detail.
 */
package network.api

import com.talnorix.flowers.garden.main.network.response.ArticleDetailResponse
import com.talnorix.flowers.garden.main.network.response.FlowerResponse
import com.talnorix.flowers.garden.main.network.response.PlantHelpResponse
import network.response.AccessTokenResponse
import network.response.CommonClassifyResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PlantApi {
    /**
     * The leading slash resolves this path against the host of the Retrofit base URL.
     */
    @GET("/baidubce/getToken")
    suspend fun getAccessToken(): AccessTokenResponse

    /**
     * The absolute URL overrides the base URL; the token goes in the query string, while the image
     * and baike_num are sent as form fields.
     */
    @POST("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    suspend fun classifyPlant(
        @Query("access_token") token: String,
        @Field("image") image: String,
        @Field("baike_num") baikeNum: Int
    ): CommonClassifyResponse

    @GET("https://api.floraguide.example/api/allthings/everyday_flower")
    suspend fun getEverydayFlowers(
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long,
        @Query("timezone") timezone: Int,
        @Query("type") type: String
    ): FlowerResponse

    @GET("https://api.floraguide.example/api/allthings/article")
    suspend fun getArticles(): PlantHelpResponse

    @GET("https://api.floraguide.example/api/allthings/article/detail")
    suspend fun getArticleDetail(@Query("articleId") articleId: Long): ArticleDetailResponse
}
