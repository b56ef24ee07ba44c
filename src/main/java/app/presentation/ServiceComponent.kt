package app.presentation

import androidx.room.Room
import app.log.RequestLogger
import app.prefs.SettingsStore
import app.util.checkProvidesNonNull
import com.talnorix.flowers.garden.base.db.AppDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import network.HeaderInterceptor
import network.NetworkService
import network.api.NetworkApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceComponent(@JvmField val module: ApplicationContextModule) : DepsProvider() {
    @JvmField
    val self: ServiceComponent = this
    @JvmField
    var networkServiceProvider: Provider<NetworkApi>
    @JvmField
    var databaseProvider: Provider<AppDatabase>
    /**
     * A new CameraSession is created on every read.
     */
    override val repository: CameraSession get() = CameraSession(self)

    init {
        networkServiceProvider = ServiceProvider(this, 0)
        // DoubleCheck makes the network API a lazy singleton; a bare ServiceProvider would build a
        // new one on every get().
        networkServiceProvider = DoubleCheck.provider(networkServiceProvider)
        databaseProvider = ServiceProvider(this, 1)
        databaseProvider = DoubleCheck.provider(databaseProvider)
    }

    override fun createHelper(): SettingsStore {
        return SettingsStore(checkProvidesNonNull(module.provideContext()))
    }

    override fun onInitialize() {
    }

    override val flags = emptySet<Boolean>()

    // Builds the singleton bindings on demand: 0 is the network API, 1 the Room database.
    internal class ServiceProvider<T>(private val component: ServiceComponent, private val i: Int) :
        Provider<T> {
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // Indices must match those passed in init; any other index throws AssertionError.
            when (i) {
                0 -> {
                    val context = checkProvidesNonNull(component.module.provideContext())
                    val builder = OkHttpClient.Builder()
                        .addInterceptor(HeaderInterceptor())
                        .addInterceptor(NetworkService.ContextInterceptor(context))
                        .writeTimeout(15L, TimeUnit.SECONDS)
                        .connectTimeout(15L, TimeUnit.SECONDS)
                        .readTimeout(15L, TimeUnit.SECONDS)
                    // Body logging is added last, so it sees the headers set by the earlier
                    // interceptors.
                    if (BuildConfig.DEBUG_LOG) {
                        val interceptor = HttpLoggingInterceptor(RequestLogger())
                        interceptor.level = HttpLoggingInterceptor.Level.BODY
                        builder.addInterceptor(interceptor)
                    }
                    val client = builder.build()
                    val retrofit = Retrofit.Builder()
                        .baseUrl("https://api.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                    return checkProvidesNonNull(retrofit.create(NetworkApi::class.java)) as T
                }

                1 -> {
                    val context = checkProvidesNonNull(component.module.provideContext())
                    // Renaming the file makes Room open a fresh, empty database.
                    return Room.databaseBuilder(context, AppDatabase::class.java, "plant_master.db")
                        .build() as T
                }

                else -> throw AssertionError(i)
            }
        }
    }
}
