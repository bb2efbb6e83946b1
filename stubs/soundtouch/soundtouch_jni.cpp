// Stand-in for the app's native library "soundtouch" (loaded by SoundTouchJni), which is not
// part of the sources: makeSoundTouch(String[]) takes its arguments as the soundstretch tool does
// (argv[1] input WAV, argv[2] output WAV, then -tempo=n, -pitch=n, -rate=n) and hands the samples
// to Debian's libSoundTouch. It reads and writes 16-bit PCM WAV files and returns 0 on success.
#include <jni.h>
#include <soundtouch/SoundTouch.h>

#include <cstdint>
#include <cstdlib>
#include <cstring>
#include <fstream>
#include <string>
#include <vector>

namespace {

struct Wav {
    uint16_t channels = 0;
    uint32_t sampleRate = 0;
    std::vector<int16_t> samples;  // interleaved
};

uint32_t le32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t) p[3] << 24; }
uint16_t le16(const unsigned char *p) { return p[0] | p[1] << 8; }

bool readWav(const std::string &path, Wav &wav) {
    std::ifstream in(path, std::ios::binary);
    unsigned char riff[12];
    if (!in.read((char *) riff, 12) || memcmp(riff, "RIFF", 4) != 0 || memcmp(riff + 8, "WAVE", 4) != 0) {
        return false;
    }
    uint16_t bits = 0;
    unsigned char chunk[8];
    while (in.read((char *) chunk, 8)) {
        uint32_t size = le32(chunk + 4);
        if (memcmp(chunk, "fmt ", 4) == 0) {
            std::vector<unsigned char> fmt(size);
            if (size < 16 || !in.read((char *) fmt.data(), size)) return false;
            if (le16(fmt.data()) != 1) return false;  // PCM only
            wav.channels = le16(fmt.data() + 2);
            wav.sampleRate = le32(fmt.data() + 4);
            bits = le16(fmt.data() + 14);
        } else if (memcmp(chunk, "data", 4) == 0) {
            if (bits != 16 || wav.channels == 0) return false;
            std::vector<unsigned char> data(size);
            in.read((char *) data.data(), size);
            size_t got = (size_t) in.gcount() / 2;
            wav.samples.resize(got);
            for (size_t i = 0; i < got; i++) wav.samples[i] = (int16_t) le16(data.data() + i * 2);
            return true;
        } else {
            in.seekg(size + (size & 1), std::ios::cur);
        }
    }
    return false;
}

void put16(std::ofstream &out, uint16_t v) { out.put((char) (v & 0xff)); out.put((char) (v >> 8)); }
void put32(std::ofstream &out, uint32_t v) { put16(out, v & 0xffff); put16(out, v >> 16); }

bool writeWav(const std::string &path, const Wav &wav) {
    std::ofstream out(path, std::ios::binary | std::ios::trunc);
    if (!out) return false;
    uint32_t dataSize = (uint32_t) wav.samples.size() * 2;
    out.write("RIFF", 4); put32(out, 36 + dataSize); out.write("WAVEfmt ", 8);
    put32(out, 16); put16(out, 1); put16(out, wav.channels); put32(out, wav.sampleRate);
    put32(out, wav.sampleRate * wav.channels * 2); put16(out, wav.channels * 2); put16(out, 16);
    out.write("data", 4); put32(out, dataSize);
    for (int16_t s : wav.samples) put16(out, (uint16_t) s);
    return (bool) out;
}

int16_t toPcm(float v) {
    if (v > 32767.0f) return 32767;
    if (v < -32768.0f) return -32768;
    return (int16_t) v;
}

// soundstretch's way: tempo and rate in percent of change, pitch in semitones.
int stretch(const std::vector<std::string> &argv) {
    if (argv.size() < 3) return -1;
    Wav in;
    if (!readWav(argv[1], in)) return -2;

    soundtouch::SoundTouch touch;
    touch.setSampleRate(in.sampleRate);
    touch.setChannels(in.channels);
    for (size_t i = 3; i < argv.size(); i++) {
        const std::string &arg = argv[i];
        size_t eq = arg.find('=');
        if (eq == std::string::npos) return -3;
        std::string name = arg.substr(0, eq);
        double value = atof(arg.c_str() + eq + 1);
        if (name == "-tempo") {
            touch.setTempoChange(value);
        } else if (name == "-pitch") {
            touch.setPitchSemiTones(value);
        } else if (name == "-rate") {
            touch.setRateChange(value);
        } else {
            return -3;
        }
    }

    Wav out;
    out.channels = in.channels;
    out.sampleRate = in.sampleRate;
    const uint frames = (uint) (in.samples.size() / in.channels);
    std::vector<float> buffer(4096 * in.channels);
    auto drain = [&]() {
        uint got;
        while ((got = touch.receiveSamples(buffer.data(), 4096)) > 0) {
            for (uint i = 0; i < got * in.channels; i++) out.samples.push_back(toPcm(buffer[i]));
        }
    };
    for (uint start = 0; start < frames; start += 4096) {
        uint count = frames - start < 4096 ? frames - start : 4096;
        for (uint i = 0; i < count * in.channels; i++) buffer[i] = in.samples[start * in.channels + i];
        touch.putSamples(buffer.data(), count);
        drain();
    }
    touch.flush();
    drain();
    return writeWav(argv[2], out) ? 0 : -4;
}

}  // namespace

extern "C" JNIEXPORT jint JNICALL
Java_com_zenvoria_soundtouch_jni_SoundTouchJni_makeSoundTouch(JNIEnv *env, jclass, jobjectArray params) {
    std::vector<std::string> argv;
    jsize n = env->GetArrayLength(params);
    for (jsize i = 0; i < n; i++) {
        jstring s = (jstring) env->GetObjectArrayElement(params, i);
        const char *chars = s ? env->GetStringUTFChars(s, nullptr) : nullptr;
        argv.push_back(chars ? chars : "");
        if (chars) env->ReleaseStringUTFChars(s, chars);
        env->DeleteLocalRef(s);
    }
    return stretch(argv);
}
