/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Retrofit builds an
 * implementation at run time, and each method becomes a request whose path is the shared prefix
 * plus the annotated route, with path, field, body and part parameters filled from the arguments.
 * Methods hold no state. Each returns a Call that does nothing until the caller executes or
 * enqueues it. The response is converted into the declared model type, or left as a raw
 * ResponseBody where no model is declared. Many content operations repeat one route pattern across
 * songs, albums, radios, podcasts and videos, so a change to one route often has matching routes
 * for the other kinds.
 */
package com.example.mostafa.afarin.Networking.API;

import com.example.mostafa.afarin.Networking.GsonModel.AboutUsData;
import com.example.mostafa.afarin.Networking.GsonModel.Ads.AdsResponse;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.AlbumOccasionResponse;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.AlbumResponse;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.PathResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Artist.ArtistResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Artist.SearchArtist;
import com.example.mostafa.afarin.Networking.GsonModel.BalanceSheet.BalanceSheetResponse;
import com.example.mostafa.afarin.Networking.GsonModel.ChangePassword.ChangePassBody;
import com.example.mostafa.afarin.Networking.GsonModel.ChangePassword.ForgetPassBody;
import com.example.mostafa.afarin.Networking.GsonModel.Comment.commentResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Comment.commentSend;
import com.example.mostafa.afarin.Networking.GsonModel.Competition.Competition;
import com.example.mostafa.afarin.Networking.GsonModel.Competition.CompetitionResult;
import com.example.mostafa.afarin.Networking.GsonModel.GCM.lastRegId;
import com.example.mostafa.afarin.Networking.GsonModel.GCM.register;
import com.example.mostafa.afarin.Networking.GsonModel.GCM.unregister;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.Networking.GsonModel.IP;
import com.example.mostafa.afarin.Networking.GsonModel.PackageModel.PackageResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Phone;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.PlayListCreate;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.SinglePlayList;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.playListResponse;
import com.example.mostafa.afarin.Networking.GsonModel.PodcastModel.PodcastOccasionResponse;
import com.example.mostafa.afarin.Networking.GsonModel.PodcastModel.PodcastResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Profile.EditProfile;
import com.example.mostafa.afarin.Networking.GsonModel.Profile.UserProfile;
import com.example.mostafa.afarin.Networking.GsonModel.RadioEPG.EPGRespone;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.RadioItems;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.RadioOccasionItems;
import com.example.mostafa.afarin.Networking.GsonModel.Recommendation.RecommendationResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectiveAlbum;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectivePodcast;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectiveRadio;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectiveSong;
import com.example.mostafa.afarin.Networking.GsonModel.Selective.SelectiveVideo;
import com.example.mostafa.afarin.Networking.GsonModel.Slider.sliderResponse;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.SingleAlbum;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.SongOccasionResponse;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.SongResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Token.Token;
import com.example.mostafa.afarin.Networking.GsonModel.User;
import com.example.mostafa.afarin.Networking.GsonModel.VerifyPhone;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.example.mostafa.afarin.Networking.GsonModel.Video.VideoOccasionResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Video.VideoResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.RateResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.Voice;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.VoiceRate;
import com.example.mostafa.afarin.Networking.GsonModel.Voice.VoiceResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Voting.Vote;
import com.example.mostafa.afarin.Networking.GsonModel.Voting.VoteAnswer;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Every route except getIP starts with a slash through prefix, so Retrofit resolves it against the
 * host of the base URL and drops any path the base URL carries.
 */
public interface ApiInterface {
    /**
     * Interface fields are implicitly public static final, so prefix is a compile-time constant
     * that annotation values may concatenate. Changing it moves every route except getIP.
     */
    String prefix = "/khdms/";

    /**
     * Sends grant_type, username and password as a form body to the token route. The caller
     * supplies the grant_type string itself.
     */
    @FormUrlEncoded
    @POST(prefix + "oauth/token")
    Call<Token> getAccessToken(
            @Field("grant_type") String grant_type,
            @Field("username") String username,
            @Field("password") String password
    );

    /**
     * Posts to the same route as getAccessToken but sends refresh_token in place of username and
     * password. Both calls return a parsed Token.
     */
    @FormUrlEncoded
    @POST(prefix + "oauth/token")
    Call<Token> refreshToken(
            @Field("grant_type") String grant_type,
            @Field("refresh_token") String refresh_token
    );

    /**
     * Serializes the User model as the JSON request body and hands back the raw response. As with
     * every ResponseBody result here, the caller must read and close that body.
     */
    @POST(prefix + "user/register")
    Call<ResponseBody> signUpUser(@Body User body);

    /**
     * Unlike signUpUser, this verification call returns a parsed Token instead of a raw body.
     */
    @POST(prefix + "user/user-code-verification")
    Call<Token> verifyCode(@Body VerifyPhone body);

    /**
     * No argument identifies the user. The request carries only what the Retrofit client itself
     * adds to it.
     */
    @GET(prefix + "user")
    Call<UserProfile>getUser();

    @POST(prefix + "phone")
    Call<ResponseBody> phoneUser(@Body Phone body);

    /**
     * Username and password go form-encoded in the body, never in the request URL.
     */
    @FormUrlEncoded
    @POST(prefix + "login")
    Call<ResponseBody> loginUser(
            @Field("username") String username,
            @Field("password") String password
    );

    @GET(prefix + "logout")
    Call<ResponseBody> logOut();

    /**
     * The phone number is placed into the path as given; Retrofit percent-encodes characters such
     * as spaces and slashes, but a plus sign reaches the server as it is.
     */
    @GET(prefix + "user/resend-code-verification/{tel}")
    Call<ResponseBody> resendVerifyCode(@Path("tel") String tel);

    @POST(prefix + "user/password/change")
    Call<ResponseBody> changePassword(@Body ChangePassBody body);

    @POST(prefix + "user/password/forget")
    Call<ResponseBody> forgetPassword(@Body ForgetPassBody body);

    @POST(prefix + "user/update")
    Call<ResponseBody>updateProfile(@Body EditProfile body);

    /**
     * recommendation and searchAll both map to RecommendationResponse, so a change to that model
     * affects both calls.
     */
    @GET(prefix + "pio/result")
    Call<RecommendationResponse> recommendation();

    /**
     * The five get-selectives routes differ only in the content segment, and each returns its own
     * Selective model type.
     */
    @GET(prefix + "song/get-selectives")
    Call<SelectiveSong> getSelectiveSong();

    @GET(prefix + "album/get-selectives")
    Call<SelectiveAlbum> getSelectiveAlbum();

    @GET(prefix + "radio/get-selectives")
    Call<SelectiveRadio> getSelectiveRadio();

    @GET(prefix + "podcast/get-selectives")
    Call<SelectivePodcast> getSelectivePodcast();

    @GET(prefix + "video/get-selectives")
    Call<SelectiveVideo> getSelectiveVideo();

    /**
     * Each kind uses one list model across its most-listened, date, genre, plain, new-released,
     * bought and search routes: SongResponse, AlbumResponse, RadioItems, PodcastResponse or
     * VideoResponse.
     */
    @GET(prefix + "song/most-listened")
    Call<SongResponse> getMostListenSongs();

    @GET(prefix + "album/most-listened")
    Call<AlbumResponse> getMostListenAlbums();

    @GET(prefix + "radio/most-listened")
    Call<RadioItems> getMostListenRadios();

    @GET(prefix + "podcast/most-listened")
    Call<PodcastResponse> getMostListenPodcasts();

    @GET(prefix + "video/most-listened")
    Call<VideoResponse> getMostListenVideos();

    /**
     * The date string goes into the path unchanged apart from percent-encoding, so its format is
     * whatever the server expects. A slash inside it is encoded rather than splitting the segment.
     */
    @GET(prefix + "song/date/{date}")
    Call<SongResponse> getDateSongs(@Path("date") String date);

    @GET(prefix + "album/date/{date}")
    Call<AlbumResponse> getDateAlbum(@Path("date") String date);

    @GET(prefix + "radio/date/{date}")
    Call<RadioItems> getDateRadio(@Path("date") String date);

    @GET(prefix + "podcast/date/{date}")
    Call<PodcastResponse> getDatePodcast(@Path("date") String date);

    @GET(prefix + "video/date/{date}")
    Call<VideoResponse> getDateVideos(@Path("date") String date);

    /**
     * Genre names sit in the path the same way. A null genre makes Retrofit throw
     * IllegalArgumentException when the method is called, because path values must not be null.
     */
    @GET(prefix + "song/genre/{genre}")
    Call<SongResponse> getGenreSongs(@Path("genre") String genre);

    @GET(prefix + "album/genre/{genre}")
    Call<AlbumResponse> getGenreAlbum(@Path("genre") String genre);

    @GET(prefix + "radio/genre/{genre}")
    Call<RadioItems> getGenreRadio(@Path("genre") String genre);

    @GET(prefix + "podcast/genre/{genre}")
    Call<PodcastResponse> getGenrePodcast(@Path("genre") String genre);

    @GET(prefix + "video/genre/{genre}")
    Call<VideoResponse> getGenreVideos(@Path("genre") String genre);

    /**
     * The plain list routes keep their trailing slash, so they request /khdms/song/ and so on, not
     * /khdms/song.
     */
    @GET(prefix + "song/")
    Call<SongResponse> getSongs();

    @GET(prefix + "album/")
    Call<AlbumResponse> getAlbums();

    @GET(prefix +"radio/")
    Call<RadioItems> getRadios();

    @GET(prefix +"podcast/")
    Call<PodcastResponse> getPodcasts();

    @GET(prefix + "video/")
    Call<VideoResponse> getVideos();

    @GET(prefix + "song/new-released")
    Call<SongResponse> getnewReleasedSongs();

    @GET(prefix + "album/new-released")
    Call<AlbumResponse> getnewReleasedAlbums();

    @GET(prefix + "radio/new-released")
    Call<RadioItems> getnewReleasedRadios();

    @GET(prefix + "podcast/new-released")
    Call<PodcastResponse> getnewReleasedPodcasts();

    @GET(prefix + "video/new-released")
    Call<VideoResponse> getnewReleasedVideos();

    /**
     * Fetches the song download list as a SongResponse, the same model the other song list routes
     * use.
     */
    @GET(prefix + "song/download-list")
    Call<SongResponse> syncContents();

    /**
     * Each receive/send comment pair shares one URL and differs by method. The GET returns a
     * parsed commentResponse, while the POST sends a commentSend body and returns a raw body. For
     * example, recieveSongComment(42) requests /khdms/song/42/comment.
     */
    @GET(prefix + "song/{id}/comment")
    Call<commentResponse> recieveSongComment(@Path("id") int id);

    @GET(prefix + "album/{id}/comment")
    Call<commentResponse> recieveAlbumComment(@Path("id") int id);

    @GET(prefix + "radio/{id}/comment")
    Call<commentResponse> recieveRadioComment(@Path("id") int id);

    @GET(prefix + "podcast/{id}/comment")
    Call<commentResponse> recievePodcastComment(@Path("id") int id);

    @GET(prefix + "video/{id}/comment")
    Call<commentResponse> recieveVideoComment(@Path("id") int id);

    /**
     * The bought lists sit under user/ and take no arguments; no path segment names a user.
     */
    @GET(prefix + "user/song/")
    Call<SongResponse> getBoughtSongs();

    @GET(prefix + "user/album/")
    Call<AlbumResponse> getBoughtAlbums();

    @GET(prefix + "user/radio/")
    Call<RadioItems> getBoughtRadios();

    @GET(prefix + "user/podcast/")
    Call<PodcastResponse> getBoughtPodcasts();

    @GET(prefix + "user/video/")
    Call<VideoResponse> getBoughtVideos();

    @POST(prefix + "user/buy-song/{songid}")
    Call<ResponseBody> buySong(@Path("songid") int songid);

    @POST(prefix + "user/buy-album/{albumid}")
    Call<ResponseBody> buyAlbum(@Path("albumid") int albumid);

    @POST(prefix + "user/buy-radio/{albumid}")
    Call<ResponseBody> buyRadio(@Path("albumid") int albumid);

    @POST(prefix + "user/buy-podcast/{albumid}")
    Call<ResponseBody> buyPodcast(@Path("albumid") int albumid);

    @POST(prefix + "user/buy-video/{videoid}")
    Call<ResponseBody> buyVideo(@Path("videoid") int videoid);

    @POST(prefix + "user/buy-package/{packageid}")
    Call<ResponseBody> buyPackage(@Path("packageid") int packageid);

    @GET(prefix + "user/balancesheet")
    Call<BalanceSheetResponse> getBalanceSheet();

    @GET(prefix + "slider-contents")
    Call<sliderResponse> getSliderResponse();

    /**
     * Occasion lists live under search/ and parse into their own Occasion response types rather
     * than the list models used elsewhere.
     */
    @GET(prefix + "search/album-occasion")
    Call<AlbumOccasionResponse> getOccasionAlbums();

    @GET(prefix + "search/song-occasion")
    Call<SongOccasionResponse> getOccasionSongs();

    @GET(prefix + "search/radio-occasion")
    Call<RadioOccasionItems> getOccasionRadios();

    @GET(prefix + "search/podcast-occasion")
    Call<PodcastOccasionResponse> getOccasionPodcasts();

    @GET(prefix + "search/video-occasion")
    Call<VideoOccasionResponse> getOccasionVideos();

    @POST(prefix + "song/{id}/comment")
    Call<ResponseBody> sendSongComment(@Path("id") int id, @Body commentSend body);

    @POST(prefix + "album/{id}/comment")
    Call<ResponseBody> sendAlbumComment(@Path("id") int id,@Body commentSend body);

    @POST(prefix + "radio/{id}/comment")
    Call<ResponseBody> sendRadioComment(@Path("id") int id, @Body commentSend body);

    @POST(prefix + "podcast/{id}/comment")
    Call<ResponseBody> sendPodcastComment(@Path("id") int id, @Body commentSend body);

    @POST(prefix + "video/{id}/comment")
    Call<ResponseBody> sendVideoComment(@Path("id") int id, @Body commentSend body);

    @GET(prefix + "voice")
    Call<VoiceResponse> getVoice();

    @GET(prefix + "voice/{id}")
    Call<Voice> getVoiceDetail(@Path("id") int id);

    /**
     * Rating a voice posts a VoiceRate body. Unlike the path-based content ratings, it returns a
     * parsed RateResponse.
     */
    @POST(prefix + "compet/rate")
    Call<RateResponse> voiceRate(@Body VoiceRate body);

    @GET(prefix + "competition")
    Call<Competition> getCompetition();

    @GET(prefix + "compet/premier-voices/general")
    Call<CompetitionResult> competitionResult();

    /**
     * competitionResult asks for the general ranking, while this call puts an int id in the same
     * path position. Both parse into CompetitionResult.
     */
    @GET(prefix + "compet/premier-voices/{id}")
    Call<CompetitionResult> competitionResultByID(@Path("id") int id);

    /**
     * Content ratings put both values in the path and send no body. For example, songRate(12, 4)
     * posts to /khdms/song/rate/12/4. Nothing here limits the rate value, so any int, even a
     * negative one, is written into the path.
     */
    @POST(prefix + "song/rate/{id}/{rate}")
    Call<ResponseBody> songRate( @Path("id") int id, @Path("rate") int rate);

    /**
     * The Boolean like flag is written as its string form, so likeSong(7, true) posts to
     * /khdms/song/like/7/true. Like routes are declared only for songs, radios and videos.
     */
    @POST(prefix + "song/like/{id}/{like}")
    Call<ResponseBody> likeSong(@Path("id") int id, @Path("like") Boolean like);

    @POST(prefix + "radio/like/{id}/{like}")
    Call<ResponseBody> likeRadio(@Path("id") int id, @Path("like") Boolean like);

    @POST(prefix + "video/like/{id}/{like}")
    Call<ResponseBody> likeVideo(@Path("id") int id, @Path("like") Boolean like);

    @POST(prefix + "podcast/rate/{id}/{rate}")
    Call<ResponseBody> podcastRate(@Path("id") int id, @Path("rate") int rate);

    @POST(prefix + "radio/rate/{id}/{rate}")
    Call<ResponseBody> radioRate(@Path("id") int id, @Path("rate") int rate);

    @POST(prefix + "album/rate/{id}/{rate}")
    Call<ResponseBody> albumRate(@Path("id") int id, @Path("rate") int rate);

    @POST(prefix + "video/rate/{id}/{rate}")
    Call<ResponseBody> videoRate(@Path("id") int id, @Path("rate") int rate);

    /**
     * Both path lookups pass the given code through the path and return a PathResponse. The
     * download variant only inserts download/ before encrypted-url.
     */
    @GET(prefix + "metadata/encrypted-url/{pathCode}")
    Call<PathResponse> getPath(@Path("pathCode") String pathCode);

    @GET(prefix + "metadata/download/encrypted-url/{pathCode}")
    Call<PathResponse> getDownloadPath(@Path("pathCode") String pathCode);

    @GET(prefix + "about")
    Call<AboutUsData> getAboutUsData();

    @GET(prefix + "package/")
    Call<PackageResponse> getPackage();

    @GET(prefix + "epg/{id}")
    Call<EPGRespone> epg(@Path("id") int id);

    @POST(prefix + "ugc/upload/{type}")
    @Multipart
    Call<ResponseBody> uploadFile(@Part("file") RequestBody description,
                                  @Part MultipartBody.Part file, @Path("type") String type);

    /**
     * Search routes put the search term in a single path segment, so the term is percent-encoded
     * and cannot split into extra segments. Each returns the same list model as that kind's other
     * list routes; search_artist_name alone returns SearchArtist.
     */
    @GET(prefix + "search/find-album-by-name/{albumName}")
    Call<AlbumResponse> search_album_by_album_name(@Path("albumName") String albumName);

    @GET(prefix + "search/find-album-by-artist-name/{artistName}")
    Call<AlbumResponse> search_album_by_artist_name(@Path("artistName") String artistName);

    @GET(prefix + "search/find-song-by-name/{songName}")
    Call<SongResponse> search_song_by__name(@Path("songName") String songName);

    @GET(prefix + "search/find-song-by-genre/{genreName}")
    Call<SongResponse> search_song_by_genre(@Path("genreName") String genreName);

    @GET(prefix + "search/find-radio-by-name/{radioName}")
    Call<RadioItems> search_radio_by_name(@Path("radioName") String radioName);

    @GET(prefix + "search/find-podcast-by-name/{podcastName}")
    Call<PodcastResponse> search_podcast_by_podcast_name(@Path("podcastName") String podcastName);

    @GET(prefix + "search/find-podcast-by-artist-name/{artistName}")
    Call<PodcastResponse> search_podcast_by_artist_name(@Path("artistName") String artistName);

    @GET(prefix + "search/find-video-by-name/{videoName}")
    Call<VideoResponse> search_video_by_video_name(@Path("videoName") String videoName);

    @GET(prefix + "search/find-video-by-artist-name/{artistName}")
    Call<VideoResponse> search_video_by_artist_name(@Path("artistName") String artistName);

    @GET(prefix + "artist/artist-name/{artistName}")
    Call<SearchArtist> search_artist_name(@Path("artistName") String artistName);

    /**
     * The artist lookup, follow and unfollow calls all key on the same upiCode string. Following
     * and unfollowing are GETs that return a raw body.
     */
    @GET(prefix + "upi/{upiCode}")
    Call<ArtistResponse> getArtist(@Path("upiCode") String upiCode);

    @GET(prefix + "upi/following/{upiCode}")
    Call<ResponseBody> followingRequest(@Path("upiCode") String upiCode);

    @GET(prefix + "upi/unfollowing/{upiCode}")
    Call<ResponseBody> unfollowingRequest(@Path("upiCode") String upiCode);

    /**
     * getVoting fetches the question list as Vote. This call posts a VoteAnswer and gets a raw
     * body back.
     */
    @POST(prefix + "vote/answer")
    Call<ResponseBody> sendVoting(@Body VoteAnswer body);

    @GET(prefix + "vote/qtn-list")
    Call<Vote> getVoting();

    /**
     * Detail routes share the content/{id} shape. getPodcastDetail parses into SingleAlbum, the
     * same type getAlbumDetail uses, so both responses must fit that model.
     */
    @GET(prefix + "album/{id}")
    Call<SingleAlbum> getAlbumDetail(@Path("id") int id);

    @GET(prefix + "video/{id}")
    Call<Video> getVideoDetail(@Path("id") int id);

    @GET(prefix + "radio/{id}")
    Call<Radio> getRadioDetail(@Path("id") int id);

    @GET(prefix + "podcast/{id}")
    Call<SingleAlbum> getPodcastDetail(@Path("id") int id);

    /**
     * Played-ad reports put both the content id and the ad id in the path and send no body. For
     * example, addAlbumViewed(3, 8) posts to /khdms/album/3/played-ad/8.
     */
    @POST(prefix + "song/{id}/played-ad/{adId}")
    Call<ResponseBody> addSongViewed(@Path("id") int songId, @Path("adId") int adId);

    @POST(prefix + "album/{id}/played-ad/{adId}")
    Call<ResponseBody> addAlbumViewed(@Path("id") int id, @Path("adId") int adId);

    @POST(prefix + "radio/{id}/played-ad/{adId}")
    Call<ResponseBody> addRadioViewed(@Path("id") int id, @Path("adId") int adId);

    @POST(prefix + "podcast/{id}/played-ad/{adId}")
    Call<ResponseBody> addPodcastViewed(@Path("id") int id, @Path("adId") int adId);

    /**
     * Ads are fetched by content id into AdsResponse, and only album and podcast routes are
     * declared.
     */
    @GET(prefix + "album/{id}/ad")
    Call<AdsResponse> getAds(@Path("id") int id);

    @GET(prefix + "podcast/{id}/ad")
    Call<AdsResponse> getPodcastAds(@Path("id") int id);

    @GET(prefix + "playlist/get-playlists")
    Call<playListResponse> getPlayLists();

    @GET(prefix + "playlist/{id}")
    Call<SinglePlayList> getPlayListDetail(@Path("id") int id);

    /**
     * create-add-playlist and delete-playlist-content both take a PlayListCreate body, so one
     * model serves both calls.
     */
    @POST(prefix + "playlist/create-add-playlist")
    Call<ResponseBody> createPlayLists(@Body PlayListCreate body);

    /**
     * Deleting a whole playlist is a POST with the id in the path and no body.
     */
    @POST(prefix + "playlist/delete-playlist/{id}")
    Call<ResponseBody> deletePlayLists(@Path("id") int id);

    @POST(prefix + "playlist/delete-playlist-content")
    Call<ResponseBody> deleteItemPlayLists(@Body PlayListCreate body);

    /**
     * The new name travels in the path rather than a body, so renamePlayLists(3, "a b") posts to
     * /khdms/playlist/rename-playlist/3/a%20b.
     */
    @POST(prefix + "playlist/rename-playlist/{id}/{name}")
    Call<ResponseBody> renamePlayLists(@Path("id") int id, @Path("name") String name);

    /**
     * The three notification routes each post their own small body model and return raw responses.
     * Nothing in this interface fixes the order in which they are called.
     */
    @POST(prefix + "notification/register")
    Call<ResponseBody> registerGCM(@Body register body);

    @POST(prefix + "notification/unregister")
    Call<ResponseBody> unregisterGCM(@Body unregister body);

    @POST(prefix + "notification/lastregid")
    Call<ResponseBody> lastRegGCM(@Body lastRegId body);

    /**
     * The key is percent-encoded into one path segment, and the result parses into the same
     * RecommendationResponse that recommendation returns.
     */
    @GET(prefix + "search/find-all/{key}")
    Call<RecommendationResponse> searchAll(@Path("key") String key);

    /**
     * Each gift kind has a GET and a POST on the same id/tel URL. The GET parses a GiftBody, and
     * the POST returns a raw body. For example, giftSongFirstPhase(5, t) and
     * giftSongSecondPhase(5, t) both address /khdms/gift/song/5/ followed by the encoded tel.
     */
    @GET(prefix + "gift/album/{id}/{tel}")
    Call<GiftBody> giftAlbumFirstPhase(@Path("id") int id,@Path("tel") String tel);

    @POST(prefix + "gift/album/{id}/{tel}")
    Call<ResponseBody> giftAlbumSecondPhase(@Path("id") int id,@Path("tel") String tel);

    @GET(prefix + "gift/song/{id}/{tel}")
    Call<GiftBody> giftSongFirstPhase(@Path("id") int id,@Path("tel") String tel);

    @POST(prefix + "gift/song/{id}/{tel}")
    Call<ResponseBody> giftSongSecondPhase(@Path("id") int id,@Path("tel") String tel);

    @GET(prefix + "gift/podcast/{id}/{tel}")
    Call<GiftBody> giftPodcastFirstPhase(@Path("id") int id,@Path("tel") String tel);

    @POST(prefix + "gift/podcast/{id}/{tel}")
    Call<ResponseBody> giftPodcastSecondPhase(@Path("id") int id,@Path("tel") String tel);

    @GET(prefix + "gift/radio/{id}/{tel}")
    Call<GiftBody> giftRadioFirstPhase(@Path("id") int id,@Path("tel") String tel);

    @POST(prefix + "gift/radio/{id}/{tel}")
    Call<ResponseBody> giftRadioSecondPhase(@Path("id") int id,@Path("tel") String tel);

    @GET(prefix + "gift/video/{id}/{tel}")
    Call<GiftBody> giftVideoFirstPhase(@Path("id") int id,@Path("tel") String tel);

    @POST(prefix + "gift/video/{id}/{tel}")
    Call<ResponseBody> giftVideoSecondPhase(@Path("id") int id,@Path("tel") String tel);

    /**
     * This is the only route without prefix. As a query-only relative URL, it resolves against the
     * full base URL of the Retrofit instance it is created from, keeping that base path and
     * setting the query to format=json.
     */
    @GET("?format=json")
    Call<IP> getIP();
}
