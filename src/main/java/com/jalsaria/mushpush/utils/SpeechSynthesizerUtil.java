/*
 * Wraps one shared iFlytek SpeechSynthesizer in a lazily created singleton. speak builds a .wav
 * path in the external cache dir, creates and configures the synthesizer on first use, picks a
 * voice by type, then either plays while saving or only writes the file. The shared
 * synthesizerListener reports results, passing voice_path or an error message to the
 * SpeechVoiceChange most recently given to speak. stop, pause and resume act on the synthesizer
 * and need an earlier speak, while release destroys it.
 */
package com.jalsaria.mushpush.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/*
Description：语音合成工具类
*/
public class SpeechSynthesizerUtil {
    // 合成对象.
    private SpeechSynthesizer mTts;
    /**
     * Becomes true only in the success branch of onInit, so it stays false until the asynchronous
     * init callback has run; release sets it back to false.
     */
    private boolean isInit;
    private static volatile SpeechSynthesizerUtil instance;
    /**
     * Set by each speak call and read later by onCompleted, so a success callback reports the path
     * from the most recent speak.
     */
    private String voice_path;
    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * synthesizer, the path and the callback fields are shared by every caller.
     */
    public static SpeechSynthesizerUtil getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizerUtil();
        }
        return instance;
    }

    /**
     * 获取语音资源
     * @param context        context上下文
     * @param text           需要转换的文字
     * @param type           声音类型
     * @param player         语音文件名
     * @param speechVoiceChange      语音回调监听
     */
    public void speak(Context context, String text, int type,String player,SpeechVoiceChange speechVoiceChange) {
        // Passes isPlayer as false, so this overload only synthesizes to the file and does not
        // play it.
        speak(context,text,type,player,false,speechVoiceChange);
    }
    /**
     * 获取语音资源
     * @param context        context上下文
     * @param text           需要转换的文字
     * @param type           声音类型
     * @param player         语音文件名
     * @param isPlayer       是否直接播放
     * @param speechVoiceChange      语音回调监听
     */
    public void speak(Context context, String text, int type,String player,
                      boolean isPlayer ,SpeechVoiceChange speechVoiceChange) {
        try {
            // The file name is the player argument plus .wav under the external cache dir; e.g.
            // player "intro" gives <cache>/intro.wav, and reusing a name overwrites the earlier
            // file.
            voice_path= context.getExternalCacheDir().getAbsolutePath() + "/" + player + ".wav";//语音资源路径
            // Stored before synthesis starts because the shared listener calls whichever callback
            // is in this field when the synthesizer finishes.
            this.speechVoiceChange=speechVoiceChange;
            if (!isInit) {
                // On first use the synthesizer is created, and the parameter setup, voice choice
                // and synthesis all run inside onInit once initialization finishes. The else
                // branch below goes straight to the voice choice, because the parameters set here
                // stay on the synthesizer.
                mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
                    @Override
                    public void onInit(int code) {
                        if (code != ErrorCode.SUCCESS) {
                            // On an init error nothing is synthesized and the callback is not
                            // told; only the code is logged.
                            Log.e("++++++", "error_code=" + code);
                            isInit = false;
                        } else {
                            Log.e("++++++", "语音合成初始化成功");
                            // 清空参数
                            mTts.setParameter("params", null);
                            // 开启合成音频数据回调
                            mTts.setParameter("tts_data_notify", "1");
                            // 设置云端合成引擎
                            mTts.setParameter("engine_type", "cloud");
                            //设置合成语速
                            mTts.setParameter("speed", "50");
                            //设置合成音调
                            mTts.setParameter("pitch", "50");
                            //设置合成音量
                            mTts.setParameter("volume", "100");

                            //设置播放器音频流类型
                            mTts.setParameter("stream_type", "3");
                            // 设置播放合成音频时请求音频焦点
                            mTts.setParameter("request_audio_focus", "true");

                            // 设置音频保存格式
                            mTts.setParameter("audio_format", "wav");


                            isInit = true;
                            // Stops any playback still running before the new text starts.
                            if (mTts.isSpeaking()) {
                                stop();
                            }
                            // 设置在线合成发音人
                            if (type == 1) {
                                // type picks the voice_name; a type outside 1 to 8 sets none,
                                // which leaves whatever voice the synthesizer already has.
                                mTts.setParameter("voice_name", "x2_qige");

                            } else if (type == 2) {
                                mTts.setParameter("voice_name", "x2_yifei");

                            } else if (type == 3) {
                                mTts.setParameter("voice_name", "x2_chaoge");

                            } else if (type == 4) {
                                mTts.setParameter("voice_name", "aisxping");

                            } else if (type == 5) {
                                mTts.setParameter("voice_name", "aisbabyxu");

                            } else if (type == 6) {
                                mTts.setParameter("voice_name", "aisjinger");

                            } else if (type == 7) {
                                mTts.setParameter("voice_name", "xiaoyan");
                            } else if (type == 8) {
                                mTts.setParameter("voice_name", "aisjiuxu");
                            }

                            //  1.开始合成并播放
                            if (isPlayer){
                                // When playing, the audio is also saved to voice_path through
                                // tts_audio_path, so onCompleted hands back the same file path as
                                // the save-only branch.
                                mTts.setParameter("tts_audio_path",voice_path);
                                mTts.startSpeaking(text,synthesizerListener);


                            }else {
                                //2.合成并保存到文件
                                mTts.synthesizeToUri(text, voice_path,synthesizerListener);
                            }


                        }
                    }
                });
            } else {

                // 设置在线合成发音人
                if (type == 1) {
                    mTts.setParameter("voice_name", "x2_qige");

                } else if (type == 2) {
                    mTts.setParameter("voice_name", "x2_yifei");

                } else if (type == 3) {
                    mTts.setParameter("voice_name", "x2_chaoge");

                } else if (type == 4) {
                    mTts.setParameter("voice_name", "aisxping");

                } else if (type == 5) {
                    mTts.setParameter("voice_name", "aisbabyxu");

                } else if (type == 6) {
                    mTts.setParameter("voice_name", "aisjinger");

                } else if (type == 7) {
                    mTts.setParameter("voice_name", "xiaoyan");
                } else if (type == 8) {
                    mTts.setParameter("voice_name", "aisjiuxu");
                }

                //  1.开始合成并播放
                if (isPlayer){
                    mTts.setParameter("tts_audio_path",voice_path);
                    mTts.startSpeaking(text,synthesizerListener);


                }else {
                     //2.合成并保存到文件
                    mTts.synthesizeToUri(text, voice_path,synthesizerListener);
                }



            }

        } catch (Exception e) {
            // Failures, such as a null context or cache dir, are logged and reported to the
            // callback.
            Log.e("++++++", e.toString());
            speechVoiceChange.onFailed(e.toString());
        }
    }
    // 语音Listener.
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {


        // The playback and progress callbacks only log; onCompleted is the only one that reports
        // to the caller.
        @Override
        public void onSpeakBegin() {
            Log.e("+++++","合成完毕开始播放" );
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            Log.e("+++++","合成完成播放进度"+percent+"//"+beginPos+"<<"+endPos );
        }

        @Override
        public void onSpeakPaused() {
            Log.e("+++++","合成完毕暂停播放" );
        }

        @Override
        public void onSpeakResumed() {
            Log.e("+++++","合成完毕继续播放" );
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            Log.e("+++++","合成进度"+percent );

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // 成功完成时 speechError 为 null: the file at voice_path is complete.
            if (speechError == null) {
                speechVoiceChange.onSuccess(voice_path);
                return;
            }
            Log.e("+++++","合成完成"+speechError.getMessage() );
            // A failure whose message is empty triggers no callback, so the caller hears nothing
            // in that case.
            if (!TextUtils.isEmpty(speechError.getMessage()))speechVoiceChange.onFailed(speechError.getMessage());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            // 获取与云端的会话id（会话id事件）
            if (20001 == eventType) {
                String sid = bundle.getString("session_id");
            }
        }



    };
    /**
     * 停止播放
     */
    public void stop() {
        // stop, pause and resume call mTts directly, so a speak call must have created it first.
        mTts.stopSpeaking();
    }

    /**
     * 暂停播放
     */
    public void  pause(){
        mTts.pauseSpeaking();
    }

    /**
     * 继续播放
     */
    public void  resume(){
        mTts.resumeSpeaking();
    }

    /**
     * 播放器的释放
     */
    public void  release(){
        // isInit is cleared, so the next speak creates a new synthesizer.
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
        isInit = false;
    }
    private SpeechVoiceChange speechVoiceChange;
    /**
     * onSuccess receives voice_path when synthesis completes without error; onFailed receives an
     * exception text or the engine's error message.
     */
    public interface SpeechVoiceChange{
        void onSuccess(String playerUrl);
        void onFailed(String errorMsg);
    }

}
